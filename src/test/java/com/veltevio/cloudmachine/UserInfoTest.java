/*
 * Checks UserInfo's JSON round trip, where its salt is kept, and its recharge arithmetic. The salt
 * test shows the salt lives outside the object, keyed by user name, because a fresh UserInfo reads
 * it back.
 */
package com.veltevio.cloudmachine;

import static org.junit.Assert.assertEquals;

import com.veltevio.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void jsonRoundTripRestoresSavedFields() throws Exception {
        UserInfo user = new UserInfo();
        user.setUin(42L);
        user.setUserName("alice");
        user.setNickName("小爱");
        user.setPhoneNum("13800000000");
        user.setSmallHeadImgUrl("http://img.example.com/s.png");
        user.setHeadImgUrl("http://img.example.com/h.png");
        user.setHeadImgChecksum("abc123");
        user.setLoginTime(1700000000000L);
        user.setSignature("hi");
        user.setSex(1);
        user.setLoginKey("key");
        user.setAutoLogin(true);
        user.setSalt("pepper");
        user.setEncodePwd("pwd");
        JSONObject json = user.toJson();
        // Fourteen fields were set and fourteen keys come out, so each of them is written to the
        // JSON.
        assertEquals(14, json.length());

        UserInfo restored = new UserInfo();
        restored.parseFromJson(json);
        // Comparing the serialized strings checks every value and the key order together.
        assertEquals(json.toString(), restored.toJson().toString());
    }

    @Test
    public void saltIsStoredPerUserNameOnceNamed() {
        UserInfo unnamed = new UserInfo();
        // The salt is set before any user name, so it is not found under the empty name below.
        unnamed.setSalt("early");
        assertEquals("", new UserInfo().getSalt(""));

        UserInfo user = new UserInfo();
        user.setUserName("bob");
        user.setSalt("s1");
        assertEquals("s1", new UserInfo().getSalt("bob"));
        assertEquals("", new UserInfo().getSalt("carol"));
    }

    @Test
    public void coinsToRechargeUpToTier() {
        UserInfo user = new UserInfo();
        // Wrapped in ArrayList, so the object holds a list that can be changed.
        user.setRechargeList(new ArrayList<>(List.of(10F, 50F)));
        user.setRechargeSum(30F);
        // Tier 1 is 50 and 30 has been recharged, so 20 remains. Tier 0 is 10, which is already
        // passed, so it gives 0 rather than -20. Index 2 lies past the two-item list and also
        // gives 0.
        assertEquals(20F, user.getCoinsToRecharge(1), 0F);
        assertEquals(0F, user.getCoinsToRecharge(0), 0F);
        assertEquals(0F, user.getCoinsToRecharge(2), 0F);
    }
}
