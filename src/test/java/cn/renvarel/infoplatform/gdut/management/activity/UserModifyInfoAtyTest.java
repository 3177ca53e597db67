/*
 * Drives the profile editor as ivy, a copy of carol. pick clicks a field, finds the wanted text's
 * index in that field's item array and clicks that index in the latest dialog. The test waits for
 * the college and major lists to load, sets each picker and checks that an empty nickname is
 * refused. It then commits and waits for the screen to finish. Afterwards the server record, the
 * stored UserInfo and the application's UserInfo must all hold the new values.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.Users;

@RunWith(RobolectricTestRunner.class)
public class UserModifyInfoAtyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        if (Users.find("ivy@example.com") == null) {
            Users.add(new JSONObject(Users.find("carol@example.com").toString()).put("userNo", "ivy@example.com")
                    .put("userPsw", "secret9").put("user_nickname", "Ivy").put("hx_id", "ivy"));
        }
    }

    /** Opens the picker of a field and picks the item with this text. */
    private static void pick(View field, String[] items, String item) {
        field.performClick();
        // The index comes from the same array the screen lists in its dialog. A missing item fails
        // here, with the item as the message, rather than clicking a wrong row.
        int index = Arrays.asList(items).indexOf(item);
        assertTrue(item, index >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void eachPickerWritesItsFieldAndTheProfileIsSaved() throws Exception {
        AppTestSupport.loginAs("ivy@example.com");
        UserModifyInfoAty aty = Robolectric.buildActivity(UserModifyInfoAty.class, new Intent()).setup().get();
        assertEquals("计算机学院", aty.collegeView.getText().toString());
        // Colleges and majors arrive after setup. Waiting until the list holds 自动化学院 and the
        // majors array has three entries means the picks below see loaded arrays.
        AppTestSupport.waitUntil(() -> Arrays.asList(aty.colleges).contains("自动化学院") && aty.majors.length == 3);

        pick(aty.collegeView, aty.colleges, "自动化学院");
        // Picking a new college empties the major field, and the majors reload for that college,
        // hence the second wait.
        assertEquals("", aty.majorView.getText().toString());
        AppTestSupport.waitUntil(() -> Arrays.asList(aty.majors).contains("电气工程及其自动化"));
        pick(aty.majorView, aty.majors, "电气工程及其自动化");
        pick(aty.genderView, aty.genders, "男");
        pick(aty.gradeView, aty.grades, "2013");
        pick(aty.classView, aty.classNumbers, "5");
        pick(aty.dormitoryView, cn.renvarel.infoplatform.gdut.management.config.CampusConstants.ZONE_NAMES, "西3");
        assertEquals("男|2013|5|西3", aty.genderView.getText() + "|" + aty.gradeView.getText() + "|"
                + aty.classView.getText() + "|" + aty.dormitoryView.getText());

        aty.nicknameView.setText("");
        aty.commitButton.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        aty.nicknameView.setText("Ivy Lin");
        aty.qqView.setText("20009");
        aty.commitButton.performClick();
        // The commit answer comes back asynchronously, so the test waits until the screen is
        // finishing before reading the toast.
        AppTestSupport.waitUntil(aty::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());

        JSONObject account = Users.find("ivy@example.com");
        assertEquals("Ivy Lin", account.getString("user_nickname"));
        assertEquals("自动化学院/电气工程及其自动化", account.getString("academy") + "/" + account.getString("major"));
        assertEquals("男 2013 5 西3 20009", account.getString("gender") + " " + account.getString("grade") + " "
                + account.getString("user_class") + " " + account.getString("dormitory") + " " + account.getString("qq"));
        assertEquals("Ivy Lin", new UserInfoStore(aty).loadUserInfo().getNickname());
        assertEquals("西3", MyApplication.getInstance().getUserInfo().getDormitory());
    }
}
