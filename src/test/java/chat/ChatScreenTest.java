/*
 * Drives the chat activity under Robolectric against a ChatServer running in the same process,
 * using a few shared helpers. init starts the server on a free port, passes that port to the SDK
 * through the chat.server property and waits for login. open launches the activity from the Intent
 * the SDK itself fires. await polls a condition while advancing the paused main looper. The tests
 * treat adapter position 1 as the oldest message shown and getCount() - 2 as the newest, so one
 * row sits above the messages and one below them. Server-side events are triggered by command
 * strings and by helper calls on the server object.
 */
package chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.runtime.SessionManager;
import chat.audio.AudioMessagePlayable;
import chat.audio.MessageAudioControl;
import chatserver.ChatServer;
import game.GameHost;
import im.service.msg.constant.AttachState;
import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.config.ImageLoadCallback;
import com.qiyukf.unicorn.config.ImageLoader;
import com.qiyukf.unicorn.config.Unicorn;
import com.qiyukf.unicorn.config.UnicornConfig;
import com.qiyukf.unicorn.evaluation.EvaluationDialog;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;
import com.qiyukf.unicorn.message.TemplateAttachment;
import com.qiyukf.unicorn.message.attachment.ImageAttachment;
import com.qiyukf.unicorn.model.bot.request.ActionRequest;
import com.qiyukf.unicorn.session.message.MessageStatus;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.qiyukf.unicorn.viewholder.bot.BotHoldersTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen as qiyu-open opens it, against the chat server stand-in: the staff's name in the
 * title, a text sent and answered, an empty text not sent, copy and delete from the long press, a
 * text sent while the server is away failing and, once the app has logged in again, resent; the
 * place in the queue shown to a queued user; older messages on a pull at the top; a camera picture
 * sent as an image message once the user allows it, and only a toast on refusal; quick replies; a
 * picture and a voice note from the staff, their files fetched, shown, opened, played and read;
 * the robot's order list paging in its popup after a rated session.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /**
     * Polls up to 200 times, with a 25 ms real sleep for background threads plus 25 ms of
     * main-looper time each round, which gives about 5 s of each. The condition is checked before
     * every wait, and the final assertTrue turns a timeout into a test failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.call());
    }

    /** Starts the chat server stand-in and the SDK, which logs in to it. */
    private static ChatServer init() throws Exception {
        // Port 0 lets the server choose a free port. The actual port is set in the property before
        // init, so the SDK logs in to this server.
        ChatServer server = ChatServer.start(0);
        System.setProperty("chat.server", "localhost:" + server.getPort());
        // The image loader loads nothing, and loadImageSync answers null for any url.
        Unicorn.init(RuntimeEnvironment.getApplication(), "key", new UnicornConfig(), new ImageLoader() {
            public void loadImage(String url, int width, int height, ImageLoadCallback callback) {
            }

            public Bitmap loadImageSync(String url, int width, int height) {
                return null;
            }
        });
        // Tests open the chat only after the SDK reports ready, so the screen never starts before
        // login.
        await(UnicornCore::isReady);
        return server;
    }

    /** Opens the chat screen the way qiyu-open does. */
    private static ServiceMessageActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // startServiceChat only fires an Intent. Idling the looper delivers it, and the recorded
        // Intent then builds the activity, so its extras are the ones the SDK supplies.
        Unicorn.startServiceChat(app, "Service", new ConsultSession("http://chat.example:2002", "Player", ""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume before the views are read.
        return Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup().get();
    }

    @Test
    public void chatScreenTalksToTheServer() throws Exception {
        final ChatServer server = init();
        final ServiceMessageActivity activity = open();
        final TextView title = activity.findViewById(R.id.ysf_title_bar_title);
        // /who lists session s1's staff. The wait ends once Alice is assigned and no longer marked
        // free, and only then is the title checked.
        await(() -> server.command("/who").contains("s1 Alice: ") && !server.command("/who").contains("s1 Alice: free"));
        await(() -> title.getText().toString().contains("Alice"));

        final ListView list = activity.findViewById(R.id.message_list_view);
        EditText input = activity.findViewById(R.id.ysf_message_input_text);
        final int before = list.getAdapter().getCount();
        // Whitespace-only text must not add a row, so the count stays at before.
        input.setText("  ");
        activity.findViewById(R.id.ysf_message_send_button).performClick();
        assertEquals(before, list.getAdapter().getCount());
        input.setText("hello");
        activity.findViewById(R.id.ysf_message_send_button).performClick();
        // The newest message is at getCount() - 2. Its status is polled because reaching success
        // spans the round trip to the server.
        final IMMessage sent = (IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        assertEquals("hello", sent.getContent());
        await(() -> sent.getStatus() == MessageStatus.success);

        // The staff reply must then show up as an incoming message in that same newest position.
        assertTrue(server.staffSay("s1", "hi there"));
        await(() -> {
            IMMessage last = (IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
            return last.getDirection() == MsgDirection.In && "hi there".equals(last.getContent());
        });

        // After the reply, the sent "hello" is one row above it, at getCount() - 3.
        int position = list.getAdapter().getCount() - 3;
        // The listener is called directly with a null view. In the menu it opens, item 0 copies to
        // the clipboard and item 1 deletes, and the delete removes exactly one row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        int count = list.getAdapter().getCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(1);
        assertEquals(count - 1, list.getAdapter().getCount());

        // /down takes the server away. The wait for the session to leave LOGINED makes sure the
        // next send is attempted while offline.
        server.command("/down");
        await(() -> SessionManager.getStatus() != SessionManager.LOGINED);
        input.setText("still there?");
        activity.findViewById(R.id.ysf_message_send_button).performClick();
        final IMMessage failed = (IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        // Thirty seconds of looper time are advanced so that time-based work posted to the main
        // thread can run before the message is expected to be fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> failed.getStatus() == MessageStatus.fail);
        server.command("/up");
        // Each poll also advances the looper by one second, so delayed work on the main thread can
        // bring the session back to LOGINED.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SessionManager.getStatus() == SessionManager.LOGINED;
        });
        // On the failed row, the menu's first item opens a confirmation, and its positive button
        // sends again.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getAdapter().getCount() - 2, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> failed.getStatus() == MessageStatus.success);
        // The resend keeps the same message object in the newest position instead of adding a new
        // row.
        assertEquals(failed, list.getAdapter().getItem(list.getAdapter().getCount() - 2));
        server.close();
    }

    @Test
    public void aQueuedUserSeesThePlaceInTheQueue() throws Exception {
        // The roster property points at a new empty temp file only while init runs. It is cleared
        // in finally even if init throws, so later tests start without it.
        System.setProperty("chat.roster", File.createTempFile("roster", ".txt").getPath());
        try {
            init();
        } finally {
            System.clearProperty("chat.roster");
        }
        final ListView list = open().findViewById(R.id.message_list_view);
        await(() -> hasNotice(list, "You are number 1 in the queue"));
    }

    /** Whether the list shows a notice row with that text. */
    private static boolean hasNotice(ListView list, String text) {
        // Each row is built fresh with getView and no recycled view, because a notice is
        // recognised by the label inside the row, not by the adapter item. Rows without that label
        // are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row.findViewById(R.id.ysf_message_item_notification_label);
            if (label != null && text.equals(label.getText().toString())) return true;
        }
        return false;
    }

    /** The position of the list's last message whose attachment is a type, or -1. */
    private static int row(ListView list, Class<?> type) {
        // found is overwritten on every match, so the last matching position wins. Items that are
        // not IMMessage, and null attachments, never match because isInstance(null) is false.
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IMMessage && type.isInstance(((IMMessage) item).getAttachment())) found = i;
        }
        return found;
    }

    /**
     * The README's chat: the staff ends the session and the user rates it; then the robot answers
     * "my orders" with an order list whose "more" opens the popup, where load-more fetches the next
     * pages until an empty one and a goods row sends its goods; "stores" pages its card list the same
     * way, and a store row sends its action. The pages are the popup's, no row of
     * the chat's, neither live nor on reopen, and the reopened chat shows the rating given.
     */
    @Test
    public void theRobotsOrderListPagesInItsPopupAfterARatedSession() throws Exception {
        ChatServer server = init();
        ServiceMessageActivity activity = open();
        final ListView list = activity.findViewById(R.id.message_list_view);
        // The session must have staff assigned before it can be ended.
        await(() -> !server.command("/who").contains("s1 Alice: free"));
        assertTrue(server.endSession("s1"));
        // Ending the session must bring up the evaluation dialog, so the test waits until it is
        // both the latest dialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof EvaluationDialog && ShadowDialog.getLatestDialog().isShowing());
        final EvaluationDialog dialog = (EvaluationDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ysf_evaluation_dialog_radio_group)).getChildAt(2).performClick();
        dialog.findViewById(R.id.ysf_btn_submit).performClick();
        await(() -> !dialog.isShowing());

        // For orders, the popup shows 7 rows at first, 9 after one load-more, and then gets an
        // empty page.
        PopupWindow orders = pageToTheEnd(activity, "my orders", "More orders", 7, 9);
        // Pages fetched for the popup add no template row to the chat list.
        assertEquals(-1, row(list, TemplateAttachment.class));

        ((ListView) orders.getContentView().findViewById(R.id.ysf_lv_bot_list)).performItemClick(null, 8, 8);
        assertFalse(orders.isShowing());
        await(() -> row(list, GoodsTemplate.class) >= 0);

        // Stores go from 2 rows to 3, and position 2 is again a row that only paging brings in.
        PopupWindow window = pageToTheEnd(activity, "stores", "More stores", 2, 3);
        ((ListView) window.getContentView().findViewById(R.id.ysf_lv_bot_list)).performItemClick(null, 2, 2);
        assertFalse(window.isShowing());
        await(() -> row(list, ActionRequest.class) >= 0);
        // The action sent carries the text of the store row that was tapped.
        assertEquals("Lake Mart", ((ActionRequest) ((IMMessage) list.getAdapter().getItem(row(list, ActionRequest.class))).getAttachment()).getText());
        // Opening again rebuilds the list from stored messages. The popup's pages are still
        // absent, and the rating notice given earlier is present.
        ListView reopened = open().findViewById(R.id.message_list_view);
        assertEquals(-1, row(reopened, TemplateAttachment.class));
        assertTrue(hasNotice(reopened, "Rated: Fair"));
        server.close();
    }

    /**
     * Asks the robot, opens the answer's popup from its "more" on the row the chat list shows (which
     * each next page rebinds) and loads until a page is empty: the popup holds first rows, then all.
     */
    private static PopupWindow pageToTheEnd(ServiceMessageActivity activity, String question, String more, int first, int all) throws Exception {
        final ListView list = activity.findViewById(R.id.message_list_view);
        ((EditText) activity.findViewById(R.id.ysf_message_input_text)).setText(question);
        activity.findViewById(R.id.ysf_message_send_button).performClick();
        // The answer arrives asynchronously, so the test waits for the "more" label. It is looked
        // up again before the click instead of being kept, because pages rebind the row.
        await(() -> find(list, more) != null);
        find(list, more).performClick();
        // The popup is taken from the most recent PopupWindow that Robolectric recorded for the
        // application.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final View popup = window.getContentView();
        final ListView rows = popup.findViewById(R.id.ysf_lv_bot_list);
        assertEquals(first, rows.getAdapter().getCount());
        // The first load-more must bring the count to all. The second gets an empty page, which
        // shows the no-more label while the count stays at all.
        find(popup, activity.getString(R.string.ysf_ptr_load_more)).performClick();
        await(() -> rows.getAdapter().getCount() == all);
        find(popup, activity.getString(R.string.ysf_ptr_load_more)).performClick();
        await(() -> find(popup, activity.getString(R.string.ysf_ptr_no_more)) != null);
        assertEquals(all, rows.getAdapter().getCount());
        return window;
    }

    @Test
    public void pullAtTheTopLoadsOlderMessages() throws Exception {
        init();
        // Forty-five incoming messages, timed 1000 to 45000 ms, are stored before the chat opens,
        // which is more than two pages of 20.
        for (int i = 1; i <= 45; i++) {
            MessageRecord m = new MessageRecord("m" + i, SessionPrefs.getImAccount(), ChannelKind.Ysf, MsgDirection.In, i * 1000L);
            m.setContent("text " + i);
            MessageStore.insertMessage(m);
        }
        ListView list = open().findViewById(R.id.message_list_view);
        int count = list.getAdapter().getCount();
        // At least 20 messages plus the two rows that sit outside the message range, above
        // position 1 and at getCount() - 1.
        assertTrue(count >= 20 + 2);
        IMMessage first = (IMMessage) list.getAdapter().getItem(1);
        // Message 1 is the oldest, so it is not the top message while only the newest page is
        // loaded.
        assertFalse("text 1".equals(first.getContent()));
        // each pull at the top loads a page of at most 20: a second pull loads again
        for (int i = 0; i < 12 && list.getAdapter().getCount() <= count + 20; i++) {
            GameHost.user("swipe down");
        }
        assertTrue(list.getAdapter().getCount() > count + 20);
        // the older pages go on top (the store also holds what earlier tests left)
        assertTrue(((IMMessage) list.getAdapter().getItem(1)).getTime() < first.getTime());
    }

    /** The user's answer to the permission request the activity has just made, as the system gives it. */
    private static void answerPermissions(Activity activity, boolean allow) {
        // Robolectric records the permission request as an activity started for result, and its
        // intent carries the requested names. Every name gets the same answer. Granted ones are
        // also granted to the application, so later permission checks pass.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void aPictureFromTheCameraIsSentAsAnImageMessageOnceTheUserAllowsIt() throws Exception {
        init();
        ServiceMessageActivity activity = open();
        ViewGroup actions = activity.findViewById(R.id.ysf_message_actions);
        // Child 1 of the actions bar starts the camera path. No toast may appear before the user
        // has answered.
        actions.getChildAt(1).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        answerPermissions(activity, false);
        assertEquals(activity.getString(R.string.ysf_no_permission_camera), ShadowToast.getTextOfLatestToast());
        // nothing started for a result: the latest start is the chat's own (no request code)
        assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        actions.getChildAt(1).performClick();
        answerPermissions(activity, true);
        // The chat starts the picker for a result, and the picker is built from that intent. The
        // picker then starts the camera, whose result carries a 40x30 bitmap under "data".
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, pick).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The picker must finish after receiving the photo.
        assertTrue(picker.isFinishing());
        // The picker's result goes back to the chat. The idle, a 200 ms real sleep and a second
        // idle give work on other threads time to post the new message to the main thread.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.message_list_view);
        IMMessage sent = (IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        assertTrue(sent.getAttachment() instanceof ImageAttachment);
    }

    @Test
    public void typingShowsTheMatchingQuickRepliesAndATapFillsTheBox() throws Exception {
        init();
        ServiceMessageActivity activity = open();
        // The test types only after findZoomConfig has an entry for the current account.
        await(() -> UnicornCore.getInstance().getSessionManager().findZoomConfig(SessionPrefs.getImAccount()) != null);
        EditText input = activity.findViewById(R.id.ysf_message_input_text);
        final ListView replies = activity.findViewById(R.id.ysf_quick_reply_list_view);
        input.setText("ref");
        // "ref" must narrow the visible replies to exactly one, and tapping it replaces the box
        // with the whole "refund".
        await(() -> replies.getVisibility() == View.VISIBLE && replies.getCount() == 1);
        shadowOf(replies).performItemClick(0);
        assertEquals("refund", input.getText().toString());
    }

    @Test
    public void aPictureAndAVoiceNoteFromTheStaffAreFetchedShownAndPlayed() throws Exception {
        ChatServer server = init();
        ServiceMessageActivity activity = open();
        final ListView list = activity.findViewById(R.id.message_list_view);
        await(() -> !server.command("/who").contains("s1 Alice: free"));
        // Every source the shadow player opens reports a 1400 ms duration, so the voice note has a
        // length without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1400, 0));

        assertEquals("ok", server.command("s1 /picture"));
        // The wait needs both an IMMessage at the newest position and its attachment state
        // transferred, because the row can exist before its file has been fetched.
        await(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 2) instanceof IMMessage
                && ((IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getAttachState() == AttachState.transferred);
        IMMessage picture = (IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        ImageAttachment image = (ImageAttachment) picture.getAttachment();
        assertEquals(96, image.getWidth());
        // A fresh row view checks that the thumbnail bitmap has the picture's 96-pixel width.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
        BitmapDrawable thumb = (BitmapDrawable) ((android.widget.ImageView) row.findViewById(R.id.ysf_message_item_thumb)).getDrawable();
        assertEquals(96, thumb.getBitmap().getWidth());
        row.findViewById(R.id.ysf_message_item_content).performClick();
        // Tapping the content starts a viewer activity whose "urls" list begins with the image's
        // url.
        assertEquals(image.getUrl(), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("urls").get(0));

        assertEquals("ok", server.command("s1 /voice"));
        // The new voice row is told apart by identity from the picture, which holds the newest
        // position until the voice arrives.
        await(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 2) != picture
                && ((IMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getAttachState() == AttachState.transferred);
        int position = list.getAdapter().getCount() - 2;
        AudioAttachment voice = (AudioAttachment) ((IMMessage) list.getAdapter().getItem(position)).getAttachment();
        assertEquals(1400, voice.getDuration());
        row = list.getAdapter().getView(position, null, list);
        // 1400 ms is shown as 2", so the label rounds up: 1.4 s becomes 2, not 1.
        assertEquals("2\"", ((TextView) row.findViewById(R.id.ysf_message_item_audio_duration)).getText().toString());
        MessageAudioControl control = MessageAudioControl.getInstance();
        // The first tap plays this attachment's local file, which is checked through
        // currentSource, and the second tap stops it.
        row.findViewById(R.id.ysf_message_item_content).performClick();
        assertTrue(control.isActive());
        assertEquals(voice.getExistingFilePath(), ((AudioMessagePlayable) control.currentSource).getPath());
        row.findViewById(R.id.ysf_message_item_content).performClick();
        assertFalse(control.isActive());

        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu on a voice row starts with the earphone option. After item 1 is chosen and the
        // looper idles, the translate text view holds the spoken words.
        assertEquals("Play by earphone", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("see you at five", ((TextView) activity.findViewById(R.id.ysf_translate_text)).getText().toString());
        server.close();
    }
}
