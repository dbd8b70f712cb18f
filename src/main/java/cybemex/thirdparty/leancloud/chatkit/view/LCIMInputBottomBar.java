/*
 * An input bar that switches between a text box and a record button, and turns user actions into
 * events on the default EventBus. Each event carries a numeric action code and the view's tag,
 * read when the event is built. A text watcher and the keyboard and voice handlers keep the send,
 * voice and keyboard buttons' visibility in step. The action button toggles the extra panel. The
 * action and voice buttons show a toast and do nothing while GlobalUserState reports a game in
 * progress.
 */
package cybemex.thirdparty.leancloud.chatkit.view;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garteria.UIActuator;
import com.AppResources;
import com.nornedex.GlobalUserState;
import com.tbruyelle.rxpermissions.RxPermissions;

import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMPathUtils;
import cn.leancloud.chatkit.utils.RxPermissionHelper;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMSoftInputUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class LCIMInputBottomBar extends LinearLayout {
  private final int MIN_INTERVAL_SEND_MESSAGE = 1000;
  private View actionBtn;
  private LinearLayout actionLayout;
  private EditText contentEditText;
  private View moreLayout;
  private View keyboardBtn;
  private View sendTextBtn;
  private View voiceBtn;
  private LCIMRecordButton recordBtn;
  private View cameraBtn;
  private View pictureBtn;

  public LCIMInputBottomBar(Context context) {
    super(context);
    initView(context);
  }

  public LCIMInputBottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Hides only moreLayout. The next action-button tap then sees moreLayout gone and reopens both
   * panels.
   */
  public void hideMoreLayout() {
    moreLayout.setVisibility(View.GONE);
  }

  /**
   * Shows the toast and returns true while a game is running; callers return early when it returns
   * true.
   */
  private boolean isGamingToast() {
    if (GlobalUserState.getGlobalState().isGaming()) {
      Toast.makeText(getContext(), "正在游戏中，此功能无法使用", Toast.LENGTH_SHORT).show();
      return true;
    } else {
      return false;
    }
  }

  private void initView(Context context) {
    View.inflate(context, AppResources.LayoutRes.lcim_chat_input_bottom_bar_layout, this);
    actionBtn = findViewById(AppResources.IdRes.input_bar_btn_action);
    contentEditText = (EditText) findViewById(AppResources.IdRes.input_bar_et_content);
    // Caps the text at 200 chars; the filter truncates longer input, including pastes.
    contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

    sendTextBtn = findViewById(AppResources.IdRes.input_bar_btn_send_text);
    voiceBtn = findViewById(AppResources.IdRes.input_bar_btn_voice);
    keyboardBtn = findViewById(AppResources.IdRes.input_bar_btn_keyboard);
    moreLayout = findViewById(AppResources.IdRes.input_bar_layout_more);
    recordBtn = (LCIMRecordButton) findViewById(AppResources.IdRes.input_bar_btn_record);
    actionLayout = (LinearLayout) findViewById(AppResources.IdRes.input_bar_layout_action);
    cameraBtn = findViewById(AppResources.IdRes.input_bar_btn_camera);
    pictureBtn = findViewById(AppResources.IdRes.input_bar_btn_picture);


    // Both helpers use views looked up above, so they must run after the findViewById calls.
    setEditTextChangeListener();
    initRecordBtn();

    actionBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        /**
         * 如果在游戏中就会不能选择更多内容。
         */
        if (isGamingToast()) return;
        // Opens both panels when either one is hidden, and closes them only when both are showing.
        // For example, more visible but action gone counts as closed, so the tap shows both.
        boolean isOpen = (View.GONE == moreLayout.getVisibility() || View.GONE == actionLayout.getVisibility());
        moreLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        actionLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        // The keyboard is hidden whether the panels open or close.
        LCIMSoftInputUtils.hideSoftInput(getContext(), contentEditText);
      }
    });

    contentEditText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closes only moreLayout; actionLayout keeps its current visibility.
        moreLayout.setVisibility(View.GONE);
        LCIMSoftInputUtils.showSoftInput(getContext(), contentEditText);
      }
    });

    keyboardBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        showTextLayout();
      }
    });

    voiceBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {

        if (isGamingToast()) return;

        // If RxPermissionHelper has no RxPermissions instance, the tap does nothing and shows no
        // toast.
        RxPermissions permissions = RxPermissionHelper.IMPL().getPermissions();
        if (permissions != null) {
          permissions.request(Manifest.permission.RECORD_AUDIO)
                  .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Audio mode is entered only on a granted result; errors and completion are
                    // ignored.
                    @Override
                    public void onNext(Boolean granted) {
                      if (granted) {
                        showAudioLayout();
                      } else {
                        Toast.makeText(getContext(), "请赋予音频权限", Toast.LENGTH_SHORT).show();
                      }
                    }
                  });
        }

      }
    });

    sendTextBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // isEmpty checks only length, so whitespace-only text is sent. Only a truly empty box
        // shows the toast.
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
          Toast.makeText(getContext(), AppResources.StringRes.lcim_message_is_null, Toast.LENGTH_SHORT).show();
        } else {
          // setText("") fires onTextChanged with length 0, which hides sendTextBtn and shows
          // keyboardBtn before the event is posted.
          contentEditText.setText("");
          // Staying disabled for 1.5 s blocks a double send, even if the button reappears when new
          // text is typed in that window.
          sendTextBtn.setEnabled(false);
          UIActuator.postDelayed(() -> {
            sendTextBtn.setEnabled(true);
          }, 1500L);
          // 3: 文本消息
          EventBus.getDefault().post(new LCIMInputBottomBarTextEvent(3, content, getTag()));
        }
      }
    });

    // 0: 图片，1: 拍照
    pictureBtn.setOnClickListener(view -> EventBus.getDefault().post(new LCIMInputBottomBarEvent(0, getTag())));
    cameraBtn.setOnClickListener(view -> EventBus.getDefault().post(new LCIMInputBottomBarEvent(1, getTag())));
  }


  /**
   * Added views go into actionLayout, which the action button shows and hides together with
   * moreLayout.
   */
  public void addActionView(View actionView) {
    actionLayout.addView(actionView);
  }

  private void initRecordBtn() {
    // A time-based save path is set before the first recording and again after each finished one.
    recordBtn.setSavePath(LCIMPathUtils.getRecordPathByCurrentTime(getContext()));
    recordBtn.setRecordEventListener(new LCIMRecordButton.RecordEventListener() {
      @Override
      public void onStartRecord() {
      }

      @Override
      public void onFinishedRecord(String audioPath, int secs) {
        // 4: 语音消息
        EventBus.getDefault().post(new LCIMInputBottomBarRecordEvent(4, audioPath, secs, getTag()));
        // Runs after posting, so the event keeps the finished file's path while the button gets a
        // new path for the next recording.
        recordBtn.setSavePath(LCIMPathUtils.getRecordPathByCurrentTime(getContext()));
      }
    });
  }

  /**
   * Leaves audio mode. Whether voice or send shows depends on text left in the box; for example,
   * "hi" still in the box shows send and hides voice.
   */
  private void showTextLayout() {
    contentEditText.setVisibility(View.VISIBLE);
    recordBtn.setVisibility(View.GONE);
    voiceBtn.setVisibility(contentEditText.getText().length() > 0 ? View.GONE : View.VISIBLE);
    sendTextBtn.setVisibility(contentEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    keyboardBtn.setVisibility(View.GONE);
    moreLayout.setVisibility(View.GONE);
    contentEditText.requestFocus();
    LCIMSoftInputUtils.showSoftInput(getContext(), contentEditText);
  }

  /**
   * Reached only after RECORD_AUDIO is granted. The keyboard is hidden because the text box is
   * gone.
   */
  private void showAudioLayout() {
    contentEditText.setVisibility(View.GONE);
    recordBtn.setVisibility(View.VISIBLE);
    voiceBtn.setVisibility(View.GONE);
    keyboardBtn.setVisibility(View.VISIBLE);
    moreLayout.setVisibility(View.GONE);
    LCIMSoftInputUtils.hideSoftInput(getContext(), contentEditText);
  }


  private void setEditTextChangeListener() {
    contentEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows send and hides keyboard, and empty text does the reverse. voiceBtn
        // is hidden either way, so after typing and deleting, it stays hidden until showTextLayout
        // runs.
        boolean isShowSendTextBtn = s.length() > 0;
        keyboardBtn.setVisibility(isShowSendTextBtn ? View.GONE : View.VISIBLE);
        sendTextBtn.setVisibility(isShowSendTextBtn ? View.VISIBLE : View.GONE);
        voiceBtn.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }
}
