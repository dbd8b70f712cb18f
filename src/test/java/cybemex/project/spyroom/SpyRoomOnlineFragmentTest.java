package cybemex.project.spyroom;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomOnlineFragmentTest {

    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineListShowsPlayersBySeatThenWatchersAndFollowsJoins() throws Exception {
        SpyRoomContext context = SpyRoomContextTest.enterSpyRoom();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpyRoomOnlineFragment fragment = new SpyRoomOnlineFragment();
        fragment.setContext(context);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.list_online_members);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Ann", row(list, 0, R.id.tv_name));
        assertEquals("1", row(list, 0, R.id.tv_position));
        assertEquals("Eve", row(list, 3, R.id.tv_name));

        SpyRoomContextTest.receive(context, "join", "{\"user\":{\"id\":\"u4\",\"name\":\"Dan\",\"position\":4}}");
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Dan", row(list, 3, R.id.tv_name));
        context.destroy();
    }
}
