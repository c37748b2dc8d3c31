/*
 * Exercises chat, rating and statistics against a SOAP server whose message queue, scores and
 * per-method call counts the tests inspect directly. Messages are placed on the server before a
 * chat opens, and the chat screen picks them up on its own. Checks therefore wait until the server
 * marks a message received and the list shows it. Sent messages appear in the list at once, and
 * their status icon changes when the server answers. The service tests build the SOAP service
 * classes directly and collect their asynchronous result through a callback.
 */
package com.ellevia.airmanager.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.soap.interactionservices.GetTotalScoreForManagerUserIDService;
import com.ellevia.airmanager.soap.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.soap.interactionservices.StatisticsClickService;
import com.ellevia.airmanager.soap.interactionservices.StatisticsDownloadService;
import com.ellevia.airmanager.soap.model.AccessAmountWithMac;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Soap;

/** Chat with the manager over SOAP, rating the manager and the usage statistics. */
public class ChatRatingTest extends AppTest {

	/**
	 * Renders the row afresh with a null convert view and reads which drawable resource the
	 * sender's status icon was made from, so it reflects the item's current state.
	 */
	private static int statusIcon(ListView list, int row) {
		View item = list.getAdapter().getView(row, null, list);
		View icon = item.findViewById(R.id.chat_sendStatus_me);
		return Shadows.shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
	}

	/** A message from the manager to the user, waiting on the server. */
	private static Soap.Message managerMessage(long id, String sender, String receiver, String content) {
		Soap.Message message = new Soap.Message();
		message.id = id;
		message.sender = sender;
		message.receiver = receiver;
		message.content = content;
		// The message is appended to the server's queue. Its received flag is what the tests poll
		// to see whether a chat picked it up.
		message.sendTime = new Date();
		server.soap.messages.add(message);
		return message;
	}

	private static int count(String method) {
		// Methods never called count as zero, so a test can take a baseline before anything has
		// run.
		return server.soap.statistics.getOrDefault(method, 0);
	}

	@Test
	public void chatSendsReceivesConfirmsAndOpensTheRating() {
		Soap.Message fromManager = managerMessage(1000, "13900000002", "dan", "您好，回复\"1\"预约");

		ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent().putExtra("loginedUser", "dan").putExtra("ManageUserName", "13900000002")).setup().get();
		assertEquals("13900000002", text(chat, R.id.chat_contact_name));
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		waitFor(() -> fromManager.received && list.getAdapter().getCount() == 1);
		ListAdapter adapter = list.getAdapter();
		assertTrue(adapter.getView(0, null, list).findViewById(R.id.chatlist_text_other) != null);

		type(chat, R.id.chat_bottom_edittext, "空调需要清洗");
		click(chat, "发送");
		// The count grows to two right after the click, before the server answers; the status icon
		// reaches success only later.
		assertEquals(2, adapter.getCount());
		waitFor(() -> statusIcon(list, 1) == R.drawable.success);
		Soap.Message sent = server.soap.messages.get(server.soap.messages.size() - 1);
		assertEquals("空调需要清洗", sent.content);
		assertTrue(sent.toManager);

		// Pressing back after a conversation opens the rating screen for the logged-in user and
		// closes the chat.
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Intent rating = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(ScoreToManagerUserActivity.class.getName(), rating.getComponent().getClassName());
		assertEquals("dan", rating.getStringExtra("loginedUser"));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void unansweredSendFailsAndAnEmptyChatJustCloses() {
		ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent().putExtra("loginedUser", "eve")).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		type(chat, R.id.chat_bottom_edittext, "有人吗");
		click(chat, "发送");
		waitFor(() -> statusIcon(list, 0) == R.drawable.failure);
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Here no rating screen follows; the chat simply finishes.
		assertEquals(null, Shadows.shadowOf(chat).getNextStartedActivity());
		assertTrue(chat.isFinishing());

		// a chat destroyed by the system polls no more
		ActivityController<ChatMessageActivity> rotated = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent().putExtra("loginedUser", "eve").putExtra("ManageUserName", "13900000004")).setup();
		// The chat is torn down before the manager's message is queued. Two seconds later the
		// message is still unreceived, which shows a destroyed chat stops asking the server for
		// messages.
		rotated.pause().stop().destroy();
		Soap.Message later = managerMessage(1001, "13900000004", "eve", "在的");
		long polled = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > polled);
		assertFalse(later.received);
	}

	@Test
	public void ratingIsStoredAndTotalled() {
		ScoreToManagerUserActivity score = Robolectric.buildActivity(ScoreToManagerUserActivity.class,
				new Intent().putExtra("loginedUser", "dan").putExtra("ManageUserName", "13900000003")).setup().get();
		((RatingBar) score.findViewById(R.id.score_rating)).setRating(4);
		click(score, "评分");
		assertEquals("评分成功!", toast());
		assertTrue(score.isFinishing());

		// AtomicReference gives the anonymous callback a mutable holder it can fill and the
		// waiting test can read.
		AtomicReference<Object> total = new AtomicReference<>();
		GetTotalScoreForManagerUserIDService<String> service = new GetTotalScoreForManagerUserIDService<String>(String.class, score);
		service.setResponseDatasCallBack(new IResponseDataCallBack() {
			public <T> void CallBack(T response) {
				total.set(response);
			}
		});
		service.SetValues("13900000003");
		service.GetServiceAsyncDatas();
		waitFor(() -> total.get() != null);
		// Only this one rating of 4 exists for the manager number used here, so the total comes
		// back as the string 4.0.
		assertEquals("4.0", total.get());
	}

	@Test
	public void startsAndClicksAreCounted() {
		int uses = count("StatisticsUse"), installs = count("StatisticsInstall");
		locate(31.18, 121.44);
		// The location is set before the main screen starts. The first start counts one use and
		// one install, and the second only another use, so the install is counted once.
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> count("StatisticsUse") == uses + 1 && count("StatisticsInstall") == installs + 1);
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> count("StatisticsUse") == uses + 2);
		assertEquals(installs + 1, count("StatisticsInstall"));

		int clicks = count("StatisticsClick"), downloads = count("StatisticsDownload");
		AccessAmountWithMac click = new AccessAmountWithMac();
		click.MacAddress = "02:00:00:00:00:01";
		click.AccessTime = new Date();
		// Both statistics services are built with a null context and still reach the server, as
		// its counters for these two methods show.
		StatisticsClickService<Boolean> clickService = new StatisticsClickService<Boolean>(Boolean.class, null);
		clickService.SetValues(click);
		clickService.GetServiceAsyncDatas();
		StatisticsDownloadService<Boolean> download = new StatisticsDownloadService<Boolean>(Boolean.class, null);
		download.SetValues("AirManager.apk");
		download.GetServiceAsyncDatas();
		waitFor(() -> count("StatisticsClick") == clicks + 1 && count("StatisticsDownload") == downloads + 1);
	}
}
