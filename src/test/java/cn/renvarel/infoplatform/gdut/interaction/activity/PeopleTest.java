/*
 * Checks the profile screen's follow controls and the attention list against the test server.
 * profile builds a profile for a user number and waits until the info block is visible, which
 * marks the load as done. The follow test rebuilds the profile after every change so the buttons
 * reflect the stored relation, which it reads back through InteractionRoutes.followOf. Each follow
 * action is awaited through its toast before the relation is checked. The attention-list test
 * reads two rows and follows both ways out of a row: the avatar to a profile and the row itself to
 * a chat.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import replacement.InteractionRoutes;

/** A user's profile with public and secret follow and unfollow; the attention list and its ways to profile and chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    static PersonalInformationActivity_v2 profile(String userNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity_v2.class);
        // The profile screen takes the user to show from the toUserId extra.
        intent.putExtra("toUserId", userNo);
        PersonalInformationActivity_v2 page = Robolectric.buildActivity(PersonalInformationActivity_v2.class, intent).setup().get();
        // Returns only once the info block is shown, so callers can read names and button labels
        // without waiting further.
        AppTestSupport.waitUntil(() -> page.findViewById(R.id.rl_personal_information_infos).getVisibility() == View.VISIBLE);
        return page;
    }

    static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFollowsPubliclyOrSecretlyAndUnfollows() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        PersonalInformationActivity_v2 bob = profile("bob@example.com");
        assertEquals("Bob", text(bob, R.id.tv_personal_information_user_name));
        assertEquals("自动化学院", text(bob, R.id.tv_personal_information_academy));
        assertEquals("2020", text(bob, R.id.tv_personal_information_grade));
        assertEquals(View.VISIBLE, bob.findViewById(R.id.iv_personal_information_verification).getVisibility());
        Button follow = (Button) bob.findViewById(R.id.btn_personal_information_public_attention);
        Button secret = (Button) bob.findViewById(R.id.btn_personal_information_private_attention);
        assertEquals("公开关注", follow.getText().toString());
        assertEquals("悄悄关注", secret.getText().toString());

        // A secret follow comes first; afterwards followOf reports private for carol to bob.
        secret.performClick();
        AppTestSupport.waitUntil(() -> "悄悄关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("private", InteractionRoutes.followOf("carol@example.com", "bob@example.com"));

        // A fresh profile reads the relation again, and the secret button now offers cancelling. A
        // public follow then replaces the private relation, so followOf gives public.
        bob = profile("bob@example.com");
        assertEquals("取消悄悄关注", ((Button) bob.findViewById(R.id.btn_personal_information_private_attention)).getText().toString());
        bob.findViewById(R.id.btn_personal_information_public_attention).performClick();
        AppTestSupport.waitUntil(() -> "公开关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("public", InteractionRoutes.followOf("carol@example.com", "bob@example.com"));

        bob = profile("bob@example.com");
        Button cancel = (Button) bob.findViewById(R.id.btn_personal_information_public_attention);
        assertEquals("取消关注", cancel.getText().toString());
        // While a public follow stands, the secret button is disabled.
        assertEquals(false, bob.findViewById(R.id.btn_personal_information_private_attention).isEnabled());
        cancel.performClick();
        AppTestSupport.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unfollowing removes the relation entirely, so followOf gives null.
        assertNull(InteractionRoutes.followOf("carol@example.com", "bob@example.com"));

        // One's own page has no follow bar.
        PersonalInformationActivity_v2 own = profile("carol@example.com");
        // On one's own number the whole attention bar is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.rl_personal_information_attention_layout).getVisibility());
    }

    @Test
    public void attentionListShowsRelationsAndOpensProfileAndChat() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        AttentionListActivity list = Robolectric.buildActivity(AttentionListActivity.class).setup().get();
        // Alice's list holds exactly two rows, Bob at position 0 and Carol at position 1.
        AppTestSupport.waitUntil(() -> list.adapter.getCount() == 2);
        View bob = list.adapter.getView(0, null, null);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.tv_attention_list_item_user_name)).getText().toString());
        assertEquals("[互相关注]", ((TextView) bob.findViewById(R.id.tv_attention_list_item_attention_type)).getText().toString());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.iv_attention_list_item_new_msg_remind).getVisibility());
        View carol = list.adapter.getView(1, null, null);
        assertEquals("[被关注]", ((TextView) carol.findViewById(R.id.tv_attention_list_item_attention_type)).getText().toString());

        // Tapping the avatar opens the profile of that row's user, passed as toUserId.
        carol.findViewById(R.id.iv_attention_list_item_user_head).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals("carol@example.com", profile.getStringExtra("toUserId"));

        // The click gives Bob's row list position 1, while his adapter position is 0.
        list.listView.performItemClick(bob, 1, 0);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the chat user name bob, not the profile's address.
        assertEquals("bob", chat.getStringExtra("userId"));
    }
}
