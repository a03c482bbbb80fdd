/*
 * Runs a sign-up screen. Four text fields are checked as the user types, and each watcher sets one
 * boolean flag. checkOK combines those flags with the agreement checkbox to enable or disable the
 * submit button. Pressing the enabled button sends one add-user request through the
 * RequestActivity machinery and shows a modal progress dialog. The reply arrives in
 * onRequestSucess, which reads a JSON status code, stores the new account in preferences and
 * finishes with a result, or it goes to onRequestError, which dismisses the dialog and shows a
 * failure toast.
 */
package com.mivinex.news.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends RequestActivity implements View.OnClickListener,View.OnFocusChangeListener{
	private CheckBox mCheckBox; 

	private TextView mRegisterButton;
	
	private TextView mRegisterProtocol;
	
	private EditText mRegisterUserName;
	
	private EditText mRegisterUserPassword;
	
	private EditText mRegisterReUserPassword;
	
	private EditText mRegisterNickName;
	
	private String mUserNameString = "";
	
	private String mReUserPasswordString = "";
	
	private String mNickNameString = "";
	
	private ProgressDialog mDialog;
	
	private TextView mTitle;
	
	private View passwordDel;
	
	private View repasswordDel;
	
	/**
	 * Each flag records whether one field currently passes its check. All start false, so the
	 * button stays disabled until every field has been edited into a valid state.
	 */
	private boolean userNameOK = false;
	private boolean passwordOK = false;
	private boolean repasswordOK = false;
	private boolean nickNameOK = false;
	/**
	 * Agreement state mirrored from the checkbox. It starts true and is pushed into the checkbox
	 * before the checkbox listener is attached, so that first setChecked does not run the
	 * listener.
	 */
	private  boolean approve=true;
	private InputMethodManager manager;
	
	@Override
	public int getContentViewId() {
		return R.layout.nsdk_layout_rg_selectpt_view;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mTitle = (TextView)findViewById(com.mivinex.news.gudao.R.id.title_tv);
		mTitle.setText("注册");
		mCheckBox = (CheckBox)findViewById(com.mivinex.news.gudao.R.id.register_checkout_image);
		mRegisterButton = (TextView)findViewById(com.mivinex.news.gudao.R.id.register_commit_button);
		mRegisterProtocol = (TextView)findViewById(com.mivinex.news.gudao.R.id.register_protocol);
		
		mRegisterUserName = (EditText)findViewById(com.mivinex.news.gudao.R.id.register_username_et);
		mRegisterUserPassword = (EditText)findViewById(com.mivinex.news.gudao.R.id.register_password_et);
		mRegisterReUserPassword = (EditText)findViewById(com.mivinex.news.gudao.R.id.register_repassword_et);
		mRegisterNickName = (EditText)findViewById(com.mivinex.news.gudao.R.id.register_nick_name); 
		passwordDel = findViewById(com.mivinex.news.gudao.R.id.register_password_delete_icon);
		repasswordDel = findViewById(com.mivinex.news.gudao.R.id.register_repassword_delete_icon);
		mRegisterButton.setOnClickListener(this);
		mRegisterProtocol.setOnClickListener(this);
		findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(this);
		passwordDel.setOnClickListener(this);
		repasswordDel.setOnClickListener(this);

		mRegisterUserName.setOnFocusChangeListener(this);
		mRegisterUserPassword.setOnFocusChangeListener(this);
		mRegisterReUserPassword.setOnFocusChangeListener(this);
		mRegisterNickName.setOnFocusChangeListener(this);
		
		mCheckBox.setChecked(approve);
		
		// Unchecking shows a toast and rechecks the button state, so withdrawing agreement
		// disables submission even when every field is valid.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				approve = isChecked;
				if(!isChecked){
					Utility.showToast(context, "您不同意注册协议！");
				}
				checkOK();
			}
		});
		setEditTextChangeListener();
		// Must come after setOnClickListener, which makes the view clickable. Without this step
		// the button would accept taps before any validation had run.
		mRegisterButton.setClickable(false);
		
		// Created once and reused: it is shown on submit and dismissed by both the success and the
		// error callbacks. Touches outside it do not cancel it.
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("正在进行注册，请稍侯...");
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Attaches one watcher per field. Validation runs in afterTextChanged so it sees the final
	 * text of each edit, and every watcher ends by calling checkOK.
	 */
	private void setEditTextChangeListener() {
		mRegisterUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//验证用户名
				if (!s.toString().matches("^[\\da-zA-Z]*$")){
					Utility.showToast(context, "帐号不能包含除数字和字母之外的其他字符");
					userNameOK = false;
				} else {
					if(s.length() >= 6&&s.length() <= 12)
					{
						userNameOK = true;
					}else
					{
						userNameOK = false;
					}
				}
				checkOK();
			}
		});
		
		mRegisterUserPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Shows the clear icon only while the field has text. This runs on every change,
				// including the clear done by the icon itself.
				if(s.length()!=0)
				{
					passwordDel.setVisibility(View.VISIBLE);
				}else
				{
					passwordDel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				//验证密码
				if (!s.toString().matches("^[\\da-zA-Z\\!\\#\\$\\%\\^\\&\\*\\.\\~\\@\\_\\,]*$")){
					Utility.showToast(context, "密码不能包含非法字符");
					passwordOK = false;
				} else {
					if(s.length()<6)
					{
						passwordOK = false;
					}else
					{
						passwordOK = true;
					}
				}
				// The confirmation flag is recomputed here too, because editing the first password
				// after the second would otherwise leave a stale match result.
				String strpassword = mRegisterReUserPassword.getText().toString();
				if(strpassword.equals(s.toString()))
				{
					repasswordOK = true;
				}else
				{
					repasswordOK = false;
				}
				checkOK();
			}
		});
		
		mRegisterReUserPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(s.length()!=0)
				{
					repasswordDel.setVisibility(View.VISIBLE);
				}else
				{
					repasswordDel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The confirmation is valid only when it passes the same character check and
				// equals the first password exactly. Its length needs no separate test, since a
				// match with a valid first password already implies at least 6 characters.
				if (!s.toString().matches("^[\\da-zA-Z\\!\\#\\$\\%\\^\\&\\*\\.\\~\\@\\_\\,]*$")){
					Utility.showToast(context, "密码不能包含非法字符");
					repasswordOK = false;
				} else {
					String  strpw = mRegisterUserPassword.getText().toString();
					if(s.toString().equals(strpw))
					{
						repasswordOK = true;
					}else
					{
						repasswordOK = false;
					}
				}
				
				checkOK();
			}
		});
		
		
		mRegisterNickName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().matches("^[\\da-zA-Z[\u4e00-\u9fa5]]*$")){
					Utility.showToast(context, "用户昵称只支持英文、数字、汉字");
					nickNameOK = false;
				}
				else if (s.length() == 0) {
					Utility.showToast(context, "用户昵称不能为空");
					nickNameOK = false;
				}else {
					// Length is measured in bytes of the platform default charset, UTF-8 on
					// Android. Six CJK characters are 18 bytes and pass, seven are 21 and fail,
					// and up to 18 ASCII characters pass.
					if(s.toString().getBytes().length > 18)
					{
						Utility.showToast(context, "用户昵称不能超过6个中文字符");
						nickNameOK = false;
					}else
					{
						nickNameOK = true;
					}
					
				}
				checkOK();
			}
		});
	}
	
	/**
	 * The one place that turns the five flags into the button's text color, background and
	 * clickability. It is called after every flag change.
	 */
	private void checkOK()
	{
		if(userNameOK&&passwordOK&&repasswordOK&& nickNameOK&&approve)
		{
			mRegisterButton.setTextColor(getResources().getColor(com.mivinex.news.gudao.R.color.color_00cccd));
			mRegisterButton.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_userinfo);
			mRegisterButton.setClickable(true);
		}else
		{
			mRegisterButton.setTextColor(getResources().getColor(com.mivinex.news.gudao.R.color.color_666666));
			mRegisterButton.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_up);
			mRegisterButton.setClickable(false);
		}
	}
	

	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		switch(v.getId())
		{
			case com.mivinex.news.gudao.R.id.register_username_et:
				if(!hasfocus)
				{
					if(mRegisterUserName.getEditableText().toString().length()<6)
					{
						Utility.showToast(context, "用户名应在6到12位之间");
						return;
					}
				}
				break;
			case com.mivinex.news.gudao.R.id.register_password_et:
				if(!hasfocus)
				{
					if(mRegisterUserPassword.getEditableText().toString().length()<6)
					{
						Utility.showToast(context, "密码不能少于6位");
						return;
					}
				}
				break;
			case com.mivinex.news.gudao.R.id.register_repassword_et:
				if(!hasfocus)
				{
					String strPass = mRegisterUserPassword.getEditableText().toString();
					String strRePass = mRegisterReUserPassword.getText().toString();
					if(!strPass.equals(strRePass))
					{
						Utility.showToast(context, "密码与第一次不符，请您重新确认新密码");
						return;
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case com.mivinex.news.gudao.R.id.register_password_delete_icon:
			mRegisterUserPassword.setText("");
			break;
		case com.mivinex.news.gudao.R.id.register_repassword_delete_icon:
			mRegisterReUserPassword.setText("");
			break;
		case com.mivinex.news.gudao.R.id.register_protocol:
			intent = new Intent();
			intent.setClass(this, UserRegisterProtocolActivity.class);
			startActivity(intent);
			break;
		case com.mivinex.news.gudao.R.id.register_commit_button:
			
			// Reached only while checkOK has made the button clickable. The password sent is the
			// confirmation field's text, which equals the first field whenever the button is
			// enabled. Values are trimmed, though the character checks already exclude spaces.
			mUserNameString = mRegisterUserName.getEditableText().toString();
			mReUserPasswordString =mRegisterReUserPassword.getEditableText().toString();
			mNickNameString =	mRegisterNickName.getEditableText().toString();					
			List<Request> requests = new ArrayList<Request>();			
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_USER); // 账号注册
			request.put("userName", mUserNameString.trim());
			request.put("passwd", mReUserPasswordString.trim());
			request.put("nickName", mNickNameString.trim());
			requests.add(request);
			// The dialog is shown after the request is queued and stays up until onRequestSucess
			// or onRequestError dismisses it.
			launchRequest(requests);
			mDialog.show();
			break;
		case com.mivinex.news.gudao.R.id.back_ib:
			finish();
			break;
		}	
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle data) {
		super.onRequestSucess(request, data);
		mDialog.dismiss();
		if (data != null) {
			String resultStr = data.getString(request.getRequestType() + "");
			if (!TextUtils.isEmpty(resultStr)) {
				JsonParser jsonParser = new JsonParser();
				JsonElement resultElement = jsonParser.parse(resultStr);
				JsonObject jsonObject = resultElement.getAsJsonObject();
				String num = jsonObject.get("num").getAsString();
				if("1".equals(num)) {
					Utility.showToast(context, "注册成功！");
					// On success it saves the user id, the nickname, the typed user name, an empty
					// avatar value and the login flag, and sets the global login flag. It then
					// returns result code 6 with userLogin=true to the caller and finishes.
					String userId = jsonObject.get("userId").getAsString();
					String nickName = jsonObject.get("nickName").getAsString();
					Utility.saveString("user_id", userId);
					Utility.saveString("user_nick_name", nickName);
					Utility.saveString("user_name", mUserNameString.trim());
					Utility.saveString("mini_img", "");
					Utility.saveBoolean("user_is_login", true);
					Constant.hadLogIn = true;
					Intent intent = new Intent();
					intent.putExtra("userLogin", true);
					setResult(6, intent);
					finish();
				} else if("2".equals(num)) {
					Utility.showToast(context, "用户名已经存在！");
				} else if("9".equals(num)) {
					Utility.showToast(context, "系统异常！");
				} else {
					onRequestError(-100);
				}
			} else {
				onRequestError(-100);
			}
		}
	}

	@Override
	public void onRequestError(int exceptionType) {
		super.onRequestError(exceptionType);
		mDialog.dismiss();
		Utility.showToast(context, "请求注册失败！");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
