/*
 * Shows a full-screen, single-field text editor whose title, hint, length limit, line mode and
 * save behaviour all come from an IRoomEditContentContext handed over through TransportHelper
 * under the TAG key. Launch stores the context and starts the activity, and onCreate reads it
 * back, finishing at once if none is found. The context fills in the starting text and receives
 * the trimmed result on save. Back, destroy(), or a VoiceEvent.UpdateMasterFinishPageEvent posted
 * on the default EventBus closes the screen.
 */
package cybemex.project.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.context.IRoomEditContentContext;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomEditContentActivity extends SafeActivity implements Destroyable {

    /**
     * Used as the TransportHelper key in both Launch and onCreate, so the two must stay equal for
     * the context to arrive.
     */
    private static final String TAG = "RoomTopicCommonActivity";

    private IRoomEditContentContext mEditContentContext;

    private View mTitleLayout;
    private TextView mBack;
    private TextView mTitle;
    private View mContentLayout;
    private EditText mInput;
    private TextView mTip;
    private TextView mSave;


    public static void Launch(Context context, IRoomEditContentContext call) {
        Intent intent = new Intent(context, RoomEditContentActivity.class);
        TransportHelper.putTransportable(TAG, call);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the null check keeps it paired with the unregister in onDestroy,
        // which still runs when finish() is called early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_activity_room_input_common);
        mEditContentContext = (IRoomEditContentContext) TransportHelper.getTransport(TAG);
        if (mEditContentContext == null) {
            finish();
            return;
        }

        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this,true);
        // initView must run first, because initListener and initData dereference the view fields
        // it assigns.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityWindowInitFinish() {

    }

    private void initData() {
        AppDecorateKt.applyIconFont(mBack);
        mTitleLayout.setBackgroundColor(Color.WHITE);
        mContentLayout.setBackgroundColor(Color.WHITE);
        mBack.setTextColor(Color.BLACK);
        mTitle.setTextColor(Color.BLACK);


        mTitle.setText(mEditContentContext.getTitle());

        // Caps the field at getMaxLength() characters; with a limit of 20, a 21st typed character
        // is dropped.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditContentContext.getEditDecor().getMaxLength())});
        ViewGroup.LayoutParams layoutParams = mInput.getLayoutParams();

        // Single-line mode limits the field to one line of plain text, 40dp tall. Otherwise the
        // field keeps its layout input type and is 210dp tall.
        if (mEditContentContext.getEditDecor().isSingleLine()) {
            mInput.setMaxLines(1);
            mInput.setInputType(InputType.TYPE_CLASS_TEXT);
            layoutParams.height = ScreenUtils.dpToPx(40.0F);
        } else {
            layoutParams.height = ScreenUtils.dpToPx(210.0F);
        }

        mInput.setHint(mEditContentContext.getInputHint());
        // Lets text longer than the fixed height scroll inside the field.
        mInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Runs after the filter, hint and line mode are applied, so the context works on a fully
        // configured field.
        mEditContentContext.initInputText(mInput);


    }


    private void initView() {
        this.mTitleLayout = findViewById(R.id.fl_title_layout);
        this.mBack = (TextView) findViewById(R.id.back);
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        this.mContentLayout = findViewById(R.id.ll_content_layout);
        this.mInput = (EditText) findViewById(R.id.et_input);
        this.mTip = (TextView) findViewById(R.id.tv_input_tip);
        this.mSave = (TextView) findViewById(R.id.tv_save);

    }

    private void initListener() {
        this.mBack.setOnClickListener(view -> onBackClicked(view));
        this.mSave.setOnClickListener(view -> onSaveClicked(view));
        this.mContentLayout.setOnClickListener(view -> onContentLayoutClicked(view));
    }

    private void onSaveClicked(View view) {
        // Surrounding whitespace is dropped, so "  hi " is saved as "hi" and blank input as "".
        String result = mInput.getEditableText().toString().trim();
        // Saving does not close the screen here; the context receives this Destroyable and decides
        // what follows.
        mEditContentContext.onSaveListener(result, this);
    }

    private void onContentLayoutClicked(View view) {
        // Tapping the content area outside the field dismisses the soft keyboard.
        hideKeyBoard(mInput);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Utils.setWindowStatusBarTheme(this, true);
        Utils.setWindowStatusBarColorByReal(this, Color.WHITE);
    }


    /**
     * MAIN delivery makes finish() run on the UI thread even if the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        finish();
    }

    /**
     * Lets outside code close the screen; onDestroy then unregisters from the event bus.
     */
    @Override
    public void destroy() {
        finish();
    }
}
