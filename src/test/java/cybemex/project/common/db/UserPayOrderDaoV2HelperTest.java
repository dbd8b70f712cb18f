package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cybemex.project.common.db.entity.UserPayOrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPayOrderDaoV2HelperTest {

    private static UserPayOrderEntity order(String userId, String orderId, int state) {
        UserPayOrderEntity entity = new UserPayOrderEntity();
        entity.setUserId(userId);
        entity.setOrderId(orderId);
        entity.setOrderState(state);
        return entity;
    }

    private static UserPayOrderDaoV2Helper helper() {
        return new UserPayOrderDaoV2Helper(new DaoHelper(RuntimeEnvironment.getApplication()).getUserPayOrderEntity());
    }

    @Test
    public void ordersAreStoredUpdatedAndDeletedByOrderId() {
        UserPayOrderDaoV2Helper helper = helper();
        helper.insertData(order("alice", "o1", DBConstant.PAY_SUCCESS_BUT_NOT_REPORT_SERVER_INAPP));
        assertTrue(helper.containsOrderId("o1"));

        helper.updateData("bob", "o1", DBConstant.PAY_SUCCESS_AND_REPORT_SERVER);
        assertEquals(DBConstant.PAY_SUCCESS_BUT_NOT_REPORT_SERVER_INAPP, helper.getUserPayOrderByOrderId("o1").getOrderState());
        helper.updateData("alice", "o1", DBConstant.PAY_SUCCESS_AND_REPORT_SERVER);
        assertEquals(DBConstant.PAY_SUCCESS_AND_REPORT_SERVER, helper.getUserPayOrderByOrderId("o1").getOrderState());

        helper.deleteData("anyone", "o1");
        assertFalse(helper.containsOrderId("o1"));
        assertNull(helper.getUserPayOrderByOrderId("o1"));
    }

    @Test
    public void duplicateOrderIdsAreReadFromTheFirstAndAllDeleted() {
        UserPayOrderDaoV2Helper helper = helper();
        helper.insertData(order("alice", "dup", 1));
        helper.insertData(order("alice", "dup", 2));

        assertEquals(1, helper.getUserPayOrderByOrderId("dup").getOrderState());
        assertTrue(helper.containsOrderId("dup"));
        helper.deleteData("alice", "dup");
        assertTrue(helper.getAllUserOrderEntity("alice").isEmpty());
    }

    @Test
    public void refreshUserTokenStampsAllOrdersOfARegisteredUserOnly() {
        UserPayOrderDaoV2Helper helper = helper();
        helper.insertData(order("alice", "a1", -1));
        helper.insertData(order("alice", "a2", -2));
        helper.insertData(order("10086", "t1", -1));

        helper.refreshUserToken("alice", "tok");
        helper.refreshUserToken("10086", "tok");
        for (UserPayOrderEntity entity : helper.getAllUserOrderEntity("alice")) {
            assertEquals("tok", entity.getOtherData2());
            assertEquals("0", entity.getOtherData1());
        }
        assertNotEquals("tok", helper.getUserPayOrderByOrderId("t1").getOtherData2());
    }
}
