/*
 * Routes the reply to an event request to the fragment's onEventResult, tagged with the list
 * position fixed at construction. The exception is passed through unchanged, so the fragment deals
 * with both success and failure.
 */
package cybemex.project.hig.bounty.fragment;

import com.mirezo.action.ApiResult;

import cybemex.project.hig.bounty.manager.bean.EventBean;

// 开始轮询
public final class StartPollingCallback implements ApiResult {
    public final BountyLivePlazaFragment fragment;
    public final int position;

    public StartPollingCallback(BountyLivePlazaFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResult(Exception exception, Object result) {
        int position = this.position;
        EventBean eventBean = (EventBean) result;
        fragment.onEventResult(position, eventBean, exception);
    }
}
