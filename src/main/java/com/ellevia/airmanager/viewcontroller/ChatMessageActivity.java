/*
 * Runs a one-to-one chat between the logged-in user and a manager, both named by intent extras.
 * Typed messages are appended to AllUsersMessagesList, shown at once and posted through
 * SendMessageService, whose callback marks the entry sent or failed by its list index. A Timer
 * posts to a Handler, which asks GetLastestMessageService for messages since _curGetDataTime,
 * appends unseen ones, confirms their IDs and moves the window forward through updateList.
 * UpdateShowTalkList copies the messages into chatList rows keyed by that same index, and
 * MyChatAdapter renders those rows. Leaving stops the timer and, once any poll has returned
 * messages, opens a scoring screen.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.soap.interactionservices.ConfirmReceivedMessagesService;
import com.ellevia.airmanager.soap.interactionservices.GetLastestMessageService;
import com.ellevia.airmanager.soap.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.soap.interactionservices.SendMessageService;
import com.ellevia.airmanager.soap.model.ChatMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageActivity extends Activity {

	/**
	 * ME and OTHER also act as indexes: 0 picks the first layout and the first three view ids in
	 * to, 1 picks the second layout and the last three.
	 */
	public static final int ME = 0;
	public static final int OTHER = 1;

	/**
	 * Set to 8 hours after the SendTime of a manager message that ends the list; outgoing messages
	 * are never stamped earlier than this.
	 */
	private Date _lastMessageTime=null;
	/**
	 * Start of the polling window: 8 hours before device time at first, then the SendTime of the
	 * newest message addressed to the user.
	 */
	private Date _curGetDataTime=null;
	/**
	 * Becomes true as soon as a poll returns any messages; finishActivity then opens the scoring
	 * screen.
	 */
	private boolean isScoreToManagerUser=false;
	
	/**
	 * Entries are only appended after the clear in onCreate, so a message's index stays fixed and
	 * serves as its row id and as the send callback's lookup key.
	 */
	public List<ChatMessage> AllUsersMessagesList=new ArrayList<ChatMessage>();
	/**
	 * One map per displayed row, with the keys id, person, image, text and sendstatus.
	 */
	ArrayList<HashMap<String, Object>> chatList = null;

	// 讓Adapter認得圖與文字

	String from[] = { "image", "text" };
	/**
	 * Three ids per side, in the order image, text, send status, read as to[who*3+k]; for example,
	 * OTHER's text view is to[4].
	 */
	int to[] = { R.id.chatlist_image_me, R.id.chatlist_text_me,
			R.id.chat_sendStatus_me, R.id.chatlist_image_other,
			R.id.chatlist_text_other, R.id.chat_sendStatus_other };
	// 聊天項目的佈局
	int layout[] = { R.layout.chat_listitem_me, R.layout.chat_listitem_other };

	String userQQ = null;
 
	
	private String currentManagerUserName="";
	private String currentUserName="";
	
	protected ListView chatListView = null;
	protected Button chatSendButton = null;
	protected EditText editText = null;
	private updateview _updateView=null;
	protected MyChatAdapter adapter = null;
	
	private Activity curActivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		
		Calendar cal=Calendar.getInstance();
		// For example, at 12:00 on the device the first poll asks for messages from 04:00.
		cal.add(Calendar.HOUR_OF_DAY, -8);
		_curGetDataTime=cal.getTime();
		
		curActivity=this;
		
		Intent parentIntent = getIntent();
		// Both extras are optional; a missing one leaves its name as the empty string.
		if(parentIntent.hasExtra("loginedUser"))
		{
			currentUserName=parentIntent.getStringExtra("loginedUser");
		}
		
		if(parentIntent.hasExtra("ManageUserName"))
		{
			currentManagerUserName=parentIntent.getStringExtra("ManageUserName");
			TextView tv=(TextView) findViewById(R.id.chat_contact_name);
			tv.setText(currentManagerUserName);
		}
		
		AllUsersMessagesList.clear();
		
		chatList = new ArrayList<HashMap<String, Object>>();
	
		chatSendButton = (Button) findViewById(R.id.chat_bottom_sendbutton);
		editText = (EditText) findViewById(R.id.chat_bottom_edittext);

		chatListView = (ListView) findViewById(R.id.chat_list);
			
		adapter = new MyChatAdapter(this, chatList, layout, from, to);
		

		// set send button onClickListener
		chatSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String myWord = editText.getText() + "";
				// Only fully empty input is ignored; the field is cleared before the message is
				// queued.
				if (myWord.length() != 0) {
					editText.setText("");
					addTextToList(myWord);
				}
			}
		});

		// set the adapter to list view
		chatListView.setAdapter(adapter);
		
		_updateView = new updateview();
		// run() is called directly, so no thread is started here; it only schedules the timer
		// task.
		_updateView.run();
		
		init();
	}
	
	private void init()
	{
		View view=findViewById(R.id.chat_msg_button);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  finishActivity();
			}
		});
	}
	private void finishActivity()
	{
		// This runs only when a poll has returned messages; in every case the timer is stopped and
		// the activity finished.
		if(isScoreToManagerUser)
		{
			Intent intent=new Intent();
			intent.putExtra("loginedUser", currentUserName);
			intent.putExtra("ManageUserName", currentManagerUserName);
			intent.setClass(ChatMessageActivity.this, ScoreToManagerUserActivity.class);
			startActivity(intent);
		}
		if(_updateView!=null)
		{
			_updateView.stop();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also stops polling when the activity ends by another path; Timer.cancel may be called
		// again after finishActivity without effect.
		if(_updateView!=null)
		{
			_updateView.stop();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		
		switch(keyCode){
		// The back key is consumed and routed through finishActivity, so that the scoring screen
		// and the timer stop apply here too.
		case KeyEvent.KEYCODE_BACK:
			
			finishActivity();
			
			 break;
			 default:
			    result = super.onKeyDown(keyCode, event);
			    break;
		}
		return result;
	}
	
	protected void addTextToList(String text) { 
		ChatMessage cm=new ChatMessage();
		Calendar cal=Calendar.getInstance();
		cm.Content=text;
		cm.IsReceiverToManagerUser=true;
		cm.Receiver=currentManagerUserName;
		cm.SendTime=cal.getTime();
		cm.Sender=currentUserName;
		
		if(_lastMessageTime!=null)
		{
			// Keeps outgoing messages after the newest manager message: with a last time of
			// 10:00:05 and a clock reading 10:00:02, SendTime becomes 10:00:06.
			if(cm.SendTime.getTime()<_lastMessageTime.getTime())
			{
				cal.setTime(_lastMessageTime);
				cal.add(Calendar.SECOND, 1);
				cm.SendTime=cal.getTime();
			}
		}
		
		// The size before the add is the index the new entry receives; the callback captures it to
		// find the entry later.
		final int id=AllUsersMessagesList.size();
		synchronized (AllUsersMessagesList) {
			AllUsersMessagesList.add(cm);
		}
		UpdateShowTalkList();
		SendMessageService<Boolean> ss = new SendMessageService<Boolean>(Boolean.class,curActivity);
		ss.setResponseDatasCallBack(new IResponseDataCallBack(){
			int dataValue=id;
			public <T> void CallBack(T t_result) {

				// Any result other than a Boolean leaves the entry's status unchanged and the view
				// untouched.
				if (t_result.getClass() == Boolean.class) {
					Boolean result = (Boolean) t_result;
					if (result)
					{
						synchronized (AllUsersMessagesList) {
							if(AllUsersMessagesList.size()>dataValue)
							{
								// Status 1 shows the success icon and -1 the failure icon; the
								// initial value 0 shows a blank icon.
								AllUsersMessagesList.get(dataValue).SendStatus=1;
							}
						}
	
					} else {
						synchronized (AllUsersMessagesList) {
							if(AllUsersMessagesList.size()>dataValue)
							{
								AllUsersMessagesList.get(dataValue).SendStatus=-1;
							}
						}
					}
					UpdateShowTalkList();
				}

			}
		});
		// Values must be set before the asynchronous call, which sends cm and later invokes the
		// callback above.
		ss.SetValues(cm);
		ss.GetServiceAsyncDatas();
	}
	
	protected void UpdateShowTalkList()
	{
		
		// For each index i, a missing row with id i is added; an existing row for the user's own
		// message has only its sendstatus updated, and only when that status is non-zero. The
		// nested scan costs rows times messages on each call.
		for(int i=0;i<AllUsersMessagesList.size();i++)
		{
			ChatMessage cm=AllUsersMessagesList.get(i);
			int who=ChatMessageActivity.OTHER;
			
			// A message addressed to the current user is drawn as OTHER, and anything else as ME;
			// a null Receiver throws here.
			if(cm.Receiver.equals(currentUserName))
			{
				who=ChatMessageActivity.OTHER;
			}
			else
			{
				who=ChatMessageActivity.ME;
			}
			
			boolean isExistID=false;
			for(int j=0;j<chatList.size();j++)
			{
				HashMap<String, Object> curMap=chatList.get(j);
				if(curMap.containsKey("id"))
				{
					// The id is stored as an Integer but compared through its text form.
					if(Integer.parseInt(curMap.get("id").toString())==i)
					{
						if(cm.Sender.equals(currentUserName))
						{
							if(cm.SendStatus!=0)
							{
								curMap.put("sendstatus",cm.SendStatus);
							}
						}
						isExistID=true;
						break;
					}
				}
			}
			
			if(!isExistID)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id",i);
				map.put("person",who);
				map.put("image", R.drawable.qqmain);
				map.put("text", cm.Content);
				map.put("sendstatus", cm.SendStatus);
				chatList.add(map);
			}
		}
		
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
		
		if(chatListView!=null)
		{
			// Scrolls to the last row after every refresh.
			chatListView.setSelection(chatListView.getCount()-1);
		}
	}

	/**
	 * Renders chatList rows and builds a new view on every getView call. getItem returns null, so
	 * row data has to be read from chatList.
	 */
	private class MyChatAdapter extends BaseAdapter {

		Context context = null;

		ArrayList<HashMap<String, Object>> chatList = null;

		int layout[] = null;

		String from[] = null;

		int to[] = null;

		public MyChatAdapter(Context context, ArrayList<HashMap<String, Object>> chatList, int[] layout, String[] from,
				int[] to) {
			this.context = context;
			this.chatList = chatList;
			this.layout = layout;
			this.from = from;
			this.to = to;
		}

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int who = (Integer) chatList.get(position).get("person");

			// The person value picks both the layout and the id triple; for example, ME (0) uses
			// to[0..2].
			int layoutID = layout[who == ME ? 0 : 1];
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(layoutID, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(to[who * 3 + 0]);

			holder.textView = (TextView) view.findViewById(to[who * 3 + 1]);
			if (chatList.get(position).containsKey("sendstatus")) {
				int sendStatus = Integer.parseInt(chatList.get(position).get("sendstatus").toString());
				// 設定圖像
				ImageView iv = (ImageView) view.findViewById(to[who * 3 + 2]);
				// -1 shows the failure icon, 1 the success icon, and any other value a blank icon.
				if (sendStatus == -1) {
					iv.setImageResource(R.drawable.failure);
				} else if (sendStatus == 1) {
					iv.setImageResource(R.drawable.success);
				} else {
					iv.setImageResource(R.drawable.blank);
				}
			}
			System.out.println(holder);
			System.out.println("WHYWHYWHYWHYW");
			System.out.println(holder.imageView);
			// The "image" value is a drawable resource id, applied as the background.
			holder.imageView.setBackgroundResource((Integer) chatList.get(position).get(from[0]));
			holder.textView.setText(chatList.get(position).get(from[1]).toString());
			return view;
		}

		class ViewHolder {
			public ImageView imageView = null;
			public TextView textView = null;
		}
	}
	
	/**
	 * Its run() only schedules polling on its own Timer; stop() cancels it, after which that Timer
	 * cannot be scheduled again.
	 */
	class updateview implements Runnable
	{
		@Override
		public void run() {
			// The first poll runs after 500 ms, then one runs every 11,000 ms.
			timer.schedule(task,500,10000+1000);
		}
		
		public void stop()
		{
			timer.cancel();
		}
		
		Timer timer=new Timer();
		/**
		 * Built together with updateview in onCreate, so messages are handled on the main thread
		 * and the service calls start there.
		 */
		Handler mHandler=new Handler()
		{
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what)
					{
					  case 1:
						  
						  
						  GetLastestMessageService<ArrayList<ChatMessage>> ls=new GetLastestMessageService<ArrayList<ChatMessage>>(ChatMessage.class,curActivity);
						  ls.SetValues(currentUserName, _curGetDataTime);
						  ls.setIsList(true);
						  ls.setResponseDatasCallBack(new IResponseDataCallBack(){
							@Override
							public <T> void CallBack(T t_result) { 
								 
								// Only List or ArrayList results are processed; others are dropped
								// silently.
								if(t_result.getClass()==List.class || t_result.getClass()==ArrayList.class)
								{
									ArrayList<ChatMessage> result=(ArrayList<ChatMessage>) t_result;
									List<String> idList=new ArrayList<String>();
									if(result.size()>0)
									{
										isScoreToManagerUser=true;
										for(int i=0;i<result.size();i++)
										{
											// A message with null Content ends processing of the
											// rest of this batch.
											if(result.get(i).Content==null)
											{
												break;
											}
											
											boolean isExist=false;
											for(int j=0;j<AllUsersMessagesList.size();j++)
											{
												// A message is added only if no stored entry has an
												// ID equal to it under ==, so overlapping poll
												// windows do not add duplicates.
												if(result.get(i).ID==AllUsersMessagesList.get(j).ID)
												{
													isExist=true;
												}
											}
											
											if(!isExist)
											{
												idList.add(result.get(i).ID+"");
												AllUsersMessagesList.add(result.get(i));
											}
										}

										// Confirms the IDs of newly added messages; the call is
										// made even when idList is empty.
										ConfirmReceivedMessagesService<Boolean> crms=new ConfirmReceivedMessagesService<Boolean>(Boolean.class,curActivity);
										crms.SetValues(idList, currentUserName);
										crms.GetServiceAsyncDatas(); 
										
										
										// Moves the polling window and redraws, but only when the
										// batch was non-empty.
										updateList();
									}
								}
							}});
						  
						  ls.GetServiceAsyncDatas();
						  
						  break;
					}
					super.handleMessage(msg);
				}
		  };
		 TimerTask task=new TimerTask() {

			@Override
			public void run() {
				Message message=new Message();
				message.what=1;
				// This runs on the Timer's thread and only posts message 1, so the service work
				// runs through mHandler.
				mHandler.sendMessage(message);  
			}
		};
		
	}
	/**
	 * Once any message addressed to the current user exists, the poll start becomes the SendTime
	 * of the newest of them.
	 */
	private void updateList()
	{
		if(AllUsersMessagesList.size()>0)
		{
		  for(int i=AllUsersMessagesList.size()-1;i>=0;i--)
		  {
			  if(AllUsersMessagesList.get(i).Receiver.equals(currentUserName))
			  {
				  _curGetDataTime=AllUsersMessagesList.get(i).SendTime;
				  break;
			  }
		  }
		}
		
		// If the newest entry came from the manager, its SendTime plus 8 hours becomes the floor
		// for outgoing times; for example, 02:00 gives 10:00.
		if(AllUsersMessagesList.size()>0)
		{
			if(AllUsersMessagesList.get(AllUsersMessagesList.size()-1).Sender.equals(currentManagerUserName))
			{
				Calendar cal=Calendar.getInstance();
				cal.setTime(AllUsersMessagesList.get(AllUsersMessagesList.size()-1).SendTime);
				cal.add(Calendar.HOUR_OF_DAY, 8);
				_lastMessageTime=cal.getTime();
			}
		}
		
		UpdateShowTalkList();
	}
}
