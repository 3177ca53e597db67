/*
 * Saves a full UserInfo through UserInfoStore and reads the raw preference value straight from the
 * file. It checks that value is not plain text, then loads the user through a fresh store and
 * checks every field comes back equal.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

    @Test
    public void savedUserLoadsBackEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserNo("alice@example.com");
        user.setPassword("secret1");
        user.setNickname("Alice");
        user.setHxId("alice");
        user.setMajor("Computer Science");
        user.setAutoLogin("true");
        new UserInfoStore(context).saveUserInfo(user);

        // These are the preference file and key the store writes to. contains is case-sensitive,
        // so the check below catches the email and hx id in plain form but not the nickname Alice.
        String stored = context.getSharedPreferences("21F76EoHv5tKWSMW", Context.MODE_PRIVATE).getString("2ddDGJ4T1E", "");
        assertFalse(stored.contains("alice"));
        UserInfo loaded = new UserInfoStore(context).loadUserInfo();
        assertEquals("alice@example.com", loaded.getUserNo());
        assertEquals("secret1", loaded.getPassword());
        assertEquals("Alice", loaded.getNickname());
        assertEquals("alice", loaded.getHxId());
        assertEquals("Computer Science", loaded.getMajor());
        assertEquals("true", loaded.getAutoLogin());
    }
}
