// Stand-in for the app's interaction service (/WebManager/login, register, findPassword), which
// can't be had here: a user store in memory.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers {"response":"<code>"} with the codes the account screens handle. */
public class Interaction {

	/** User name to {password, e-mail}. */
	public final Map<String, String[]> users = new LinkedHashMap<>();

	synchronized String call(String path, Map<String, String> q) {
		String name = q.get("username");
		String code;
		if (path.endsWith("/WebManager/register")) {
			code = "0";
			if (users.containsKey(name)) {
				code = "1";
			} else {
				for (String[] user : users.values()) {
					if (user[1].equalsIgnoreCase(q.get("email"))) {
						code = "2";
					}
				}
			}
			if (code.equals("0")) {
				users.put(name, new String[] { q.get("password"), q.get("email") });
			}
		} else if (path.endsWith("/WebManager/login")) {
			code = users.containsKey(name) && users.get(name)[0].equals(q.get("password")) ? "0" : "1";
		} else if (path.endsWith("/WebManager/findPassword")) {
			code = users.containsKey(name) ? "0" : "1";
			if (code.equals("0")) {
				System.out.println("stand-in mail to " + users.get(name)[1] + ": your password is " + users.get(name)[0]);
			}
		} else {
			return null;
		}
		return Business.json(Business.row("response", code));
	}
}
