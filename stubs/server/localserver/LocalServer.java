// Part of the local stand-in server (see LocalServer): it plays every server the app calls, on localhost.
package localserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Local stand-in for every server the app talks to, on 127.0.0.1 and a free port, with its state
 * in memory (State, seeded from seed.json) and every answer computed from that state and the
 * request. URL layout (BASE = base()):
 * <pre>
 * BASE/                                 campus gateway: the connectivity check (baidu.com when this client is online,
 *                                       else the captive answer of the portal kind in force)
 * BASE/eportal/index.jsp                eportal captive URL (302 to login.jsp)
 * BASE/eportal/login.jsp                eportal login page; BASE/eportal/validcode its verify-code image
 * BASE/eportal/user.do                  ?method=login|logout|fresh; and, by the form field method,
 *                                       getVerCode|checkVerCode|register|findAppUserPass (the SMS endpoint, the school's eportalUrl)
 * BASE/srun_portal/login, /logout       SRUN portal (its login page is the gateway's captive answer)
 * BASE/smp/index.jsp, /login.do, /logout.do   SMP portal
 * BASE/weblt/do_login.jsp               business hall (the school's wangting URL); BASE/webllt/... its pages
 * BASE/youxin/...                       the app's backend (the school's douServerUrl)
 * BASE/das/querySchoolforYouXin, /das/modifySchoolSelfUrl   school directory
 * BASE/selfservice/&lt;key&gt;                self-service platform (the school's selfUrl), key = Config.REQ_SELF_*
 * BASE/notice/&lt;indexNum&gt;.html, BASE/img/&lt;name&gt;.png   notice pages and pictures
 * </pre>
 * Options: setPortalKind("eportal" default, "srun", "smp"), setAskVerifyCode(boolean); the rest
 * through the public state.
 */
public class LocalServer implements HttpHandler {
	public final State state;
	private final Portal portal;
	private final Backend backend;
	private final SelfService selfService;
	private HttpServer server;
	private ExecutorService executor;

	private LocalServer(State state) {
		this.state = state;
		portal = new Portal(state);
		backend = new Backend(state);
		selfService = new SelfService(state);
	}

	/** Binds 127.0.0.1 on a free port and serves the seeded state. */
	public static LocalServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		LocalServer ls = new LocalServer(State.load("http://127.0.0.1:" + server.getAddress().getPort()));
		ls.server = server;
		ls.executor = Executors.newCachedThreadPool();
		server.createContext("/", ls);
		server.setExecutor(ls.executor);
		server.start();
		return ls;
	}

	/** "http://127.0.0.1:PORT" */
	public String base() {
		return state.base;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** "eportal" (default), "srun" or "smp". */
	public void setPortalKind(String kind) {
		state.portalKind = kind;
	}

	/** Whether the eportal login asks for a verify code. */
	public void setAskVerifyCode(boolean ask) {
		state.askVerifyCode = ask;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Call c = new Call(exchange);
			synchronized (state) {
				route(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException e1) {
				// the answer had begun already
			}
		} finally {
			exchange.close();
		}
	}

	private void route(Call c) throws IOException {
		String path = c.path;
		if (path.equals("/")) {
			portal.probe(c);
		} else if (path.equals("/eportal/index.jsp")) {
			portal.eportalIndex(c);
		} else if (path.equals("/eportal/login.jsp")) {
			portal.eportalLoginPage(c);
		} else if (path.equals("/eportal/validcode")) {
			portal.eportalValidCode(c);
		} else if (path.equals("/eportal/user.do")) {
			portal.eportalUserDo(c);
		} else if (path.equals("/srun_portal/login")) {
			portal.srunLogin(c);
		} else if (path.equals("/srun_portal/logout")) {
			portal.srunLogout(c);
		} else if (path.equals("/smp/index.jsp")) {
			portal.smpLoginPage(c);
		} else if (path.equals("/smp/login.do")) {
			portal.smpLogin(c);
		} else if (path.equals("/smp/logout.do")) {
			portal.smpLogout(c);
		} else if (path.equals("/weblt/do_login.jsp")) {
			backend.hallLogin(c);
		} else if (path.startsWith("/webllt/")) {
			backend.hall(c);
		} else if (path.startsWith("/youxin/")) {
			backend.youxin(c, path.substring("/youxin/".length()));
		} else if (path.equals("/das/querySchoolforYouXin")) {
			backend.querySchool(c);
		} else if (path.equals("/das/modifySchoolSelfUrl")) {
			backend.modifySchoolSelfUrl(c);
		} else if (path.startsWith("/selfservice/")) {
			selfService.handle(c, path.substring("/selfservice/".length()));
		} else if (path.startsWith("/notice/")) {
			backend.noticePage(c, portal);
		} else if (path.startsWith("/img/")) {
			backend.image(c);
		} else {
			c.notFound();
		}
	}

	/** Starts the server for a manual run and prints its base URL. Arguments: [portal kind] [verifycode]. */
	public static void main(String[] args) throws Exception {
		LocalServer ls = start();
		if (args.length > 0) {
			ls.setPortalKind(args[0]);
		}
		ls.setAskVerifyCode(args.length > 1 && "verifycode".equals(args[1]));
		System.out.println(ls.base());
	}
}
