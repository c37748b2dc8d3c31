// Stand-in for the app's SOAP 1.1 service (chat, ratings, usage statistics), which can't be had
// here: real state in memory.
package stubs.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** POST /soap11: SendMessage, ReceiveMessages, ConfirmReceivedMessages, scores and statistics. */
public class Soap {

	/** One stored chat message. */
	public static class Message {
		public long id;
		public String sender, receiver, content;
		public boolean toManager, received;
		public Date sendTime;
	}

	public final List<Message> messages = new ArrayList<>();
	/** Scores given to each manager. */
	public final Map<String, List<Float>> scores = new LinkedHashMap<>();
	/** How often each Statistics method was called with its arguments. */
	public final Map<String, Integer> statistics = new LinkedHashMap<>();

	synchronized StubServer.Answer call(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// A body that fails to parse, or that has no Body element, throws out of this method, so
		// the client gets a bare HTTP 500 with no body. A SOAP 1.1 service instead answers errors
		// with a 500 that carries a Fault envelope.
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Element bodyElement = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
		Element call = first(bodyElement);
		String method = call.getLocalName();
		Map<String, Element> args = new LinkedHashMap<>();
		for (Element arg = first(call); arg != null; arg = next(arg)) {
			args.put(arg.getLocalName(), arg);
		}
		return envelope(method, answer(method, args));
	}

	/** The inner XML of the method's result. */
	private String answer(String method, Map<String, Element> args) throws Exception {
		SimpleDateFormat soapTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		switch (method) {
		case "SendMessage": {
			Element m = args.get("message");
			if (m == null || empty(field(m, "Sender")) || empty(field(m, "Receiver")) || field(m, "Content") == null) {
				return "false";
			}
			Message message = new Message();
			message.id = messages.size() + 1;
			message.sender = field(m, "Sender");
			message.receiver = field(m, "Receiver");
			message.content = field(m, "Content");
			message.toManager = Boolean.parseBoolean(field(m, "IsReceiverToManagerUser"));
			message.sendTime = empty(field(m, "SendTime")) ? new Date() : soapTime.parse(field(m, "SendTime"));
			messages.add(message);
			return "true";
		}
		case "ReceiveMessages": {
			if (empty(text(args.get("receiver"))) || empty(text(args.get("sendTimeStr")))) {
				return "false";
			}
			Date after = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(args.get("sendTimeStr")));
			boolean toManager = Boolean.parseBoolean(text(args.get("isToManagerUser")));
			StringBuilder xml = new StringBuilder();
			for (Message m : messages) {
				if (m.receiver.equals(text(args.get("receiver"))) && m.toManager == toManager && !m.received
						&& m.sendTime.after(after)) {
					xml.append("<ChatMessage><ID>").append(m.id).append("</ID><Sender>").append(escape(m.sender))
							.append("</Sender><Receiver>").append(escape(m.receiver)).append("</Receiver><Content>")
							.append(escape(m.content)).append("</Content><SendTime>").append(soapTime.format(m.sendTime))
							.append("</SendTime><ReceivedStatus>false</ReceivedStatus><IsReceiverToManagerUser>")
							.append(m.toManager).append("</IsReceiverToManagerUser></ChatMessage>");
				}
			}
			return xml.toString();
		}
		case "ConfirmReceivedMessages": {
			String receiver = text(args.get("receiver"));
			if (empty(receiver) || args.get("ids") == null) {
				return "false";
			}
			List<String> ids = Arrays.asList(text(args.get("ids")).split(","));
			for (Message m : messages) {
				if (m.receiver.equals(receiver) && ids.contains(String.valueOf(m.id))) {
					m.received = true;
				}
			}
			return "true";
		}
		case "ScoreToManagerUser": {
			String manager = text(args.get("manageruser"));
			if (empty(manager) || empty(text(args.get("scoreuser"))) || empty(text(args.get("score")))) {
				return "false";
			}
			scores.computeIfAbsent(manager, k -> new ArrayList<>()).add(Float.parseFloat(text(args.get("score"))));
			return "true";
		}
		case "GetTotalScoreForManagerUser": {
			String manager = text(args.get("manageruser"));
			if (empty(manager)) {
				return "false";
			}
			float total = 0;
			for (float score : scores.getOrDefault(manager, new ArrayList<>())) {
				total += score;
			}
			return String.valueOf(total);
		}
		case "StatisticsInstall":
		case "StatisticsUse":
		case "StatisticsClick":
		case "StatisticsDownload": {
			Element access = args.get(method.equals("StatisticsDownload") ? "Name" : "access");
			if (access == null || (method.equals("StatisticsDownload") ? empty(text(access)) : empty(field(access, "MacAddress")))) {
				return "false";
			}
			statistics.merge(method, 1, Integer::sum);
			return "true";
		}
		default:
			return "false";
		}
	}

	private static StubServer.Answer envelope(String method, String result) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<s:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result + "</"
				+ method + "Result></" + method + "Response></s:Body></s:Envelope>";
		return new StubServer.Answer(200, "text/xml; charset=utf-8", xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static Element first(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** The text of an argument, or null when it is missing or nil. */
	private static String text(Element e) {
		return e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null
				: e.getTextContent();
	}

	private static String field(Element parent, String name) {
		for (Element e = first(parent); e != null; e = next(e)) {
			if (e.getLocalName().equals(name)) {
				return text(e);
			}
		}
		return null;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
