/*
 * Drives the ComicfyMe screens end to end under Robolectric against the StandInServer from
 * TestSupport, with an e-mail user signed in through JobsTest.signIn before each test. The helpers
 * toConfirm, toBubble, toSticker and toSaveAndShare each go one screen further by calling the one
 * before, so a test that uses them starts from Home and repeats the earlier steps. Background work
 * is awaited by polling with TestSupport.waitFor: for a started activity in waitStarted, for a
 * loaded drawable, or for a showing message dialog read by lastDialogText. Gestures are fed as
 * synthetic MotionEvents and checked by mapping the center of speech1 through the view's image
 * matrix.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.facebook.android.Facebook;
import com.obsatix.contactsingapore.CustomView.HorizontialListView;

import standin.StandInServer;

/**
 * ComicfyMe, step by step from the startup screen with a photo the test makes: photo →
 * cartoon request, the cartoon shown, the bubble, the sticker, save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicfyMeTest {

	private StandInServer server;

	@Before
	public void setUp() {
		// The server reference is kept so tests can compare upload counts before and after a step.
		server = TestSupport.server();
		// A user signed in by e-mail (type 3), who reaches ComicfyMe from Home.
		JobsTest.signIn(4711, "comic.user@example.com", true);
	}

	/** A 120x90 photo saved as a JPEG; its Uri, as the gallery answers it. */
	private static Uri photo() throws Exception {
		// The 120x90 size is what the upload, Confirm and share-screen assertions check, so a
		// change here must change those widths and heights too.
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 80, 40));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG keeps the pixel size, so the decoded upload still reads as 120 by 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	/** Waits for from to start an activity of cls and builds it. */
	private static <T extends Activity> T waitStarted(Activity from, Class<T> cls) {
		// A one-slot array lets the polling lambda hand the found Intent back out, since the
		// lambda can only capture effectively final locals.
		Intent[] next = new Intent[1];
		// Polling is needed because these screens start the next activity after background work,
		// not straight from the click.
		TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// setup() runs the new activity through create, start and resume, so its views and any
		// loading it starts are live on return.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Home's ComicfyMe tile → startup → option → photo → gallery pick → upload and cartoon request → Confirm. */
	private ComicfyMeConfirmActivity toConfirm() throws Exception {
		// The tile is built from the grid's own adapter at position 8, and its title is checked
		// before the click, so a change in tile order fails on the title rather than opening the
		// wrong screen.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		View tile = grid.getAdapter().getView(8, null, grid);
		assertEquals("ComicfyMe", ((TextView) tile.findViewById(R.id.lblTitleNameHome)).getText().toString());
		grid.performItemClick(tile, 8, 8);
		ComicfyMeStartupActivity startup = TestSupport.nextStarted(home, ComicfyMeStartupActivity.class);
		shadowOf(home).clearNextStartedActivities(); // Home, relaunched under it
		click(startup, R.id.btnStartUp);
		ComicfyMeOptionActivity option = TestSupport.nextStarted(startup, ComicfyMeOptionActivity.class);
		click(option, R.id.imgPicture1);
		ComicfyMePhotoActivity photo = TestSupport.nextStarted(option, ComicfyMePhotoActivity.class);
		click(photo, R.id.btnPhoto);
		// The photo button opens a chooser dialog; its gallery button is what sends the
		// ACTION_GET_CONTENT intent checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Feeding a file Uri as the gallery result starts the upload and cartoon request that end
		// in the Confirm screen.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
		return waitStarted(photo, ComicfyMeConfirmActivity.class);
	}

	private ComicfyMeBubbleActivity toBubble() throws Exception {
		ComicfyMeConfirmActivity confirm = toConfirm();
		ImageView cartoon = confirm.findViewById(R.id.imgPhoto);
		// Next is pressed only after the cartoon has loaded into the view.
		TestSupport.waitFor(() -> cartoon.getDrawable() != null);
		click(confirm, R.id.btnNext);
		return TestSupport.nextStarted(confirm, ComicfyMeBubbleActivity.class);
	}

	private ComicfyMeTextBubbleActivity toSticker() throws Exception {
		ComicfyMeBubbleActivity bubble = toBubble();
		// Bubble 3 is picked first so the bubble screen has an overlay to save when Next is
		// pressed.
		click(bubble, R.id.btnBubble3);
		click(bubble, R.id.btnNext);
		return waitStarted(bubble, ComicfyMeTextBubbleActivity.class);
	}

	private ComicfyMeSaveAndShareActivity toSaveAndShare() throws Exception {
		ComicfyMeTextBubbleActivity sticker = toSticker();
		HorizontialListView list = sticker.findViewById(R.id.listViewLayout);
		// Clicking the first row picks a sticker so the sticker screen has something to place
		// before Next.
		list.performItemClick(list.getChildAt(0), 0, 0);
		click(sticker, R.id.btnNext);
		return waitStarted(sticker, ComicfyMeSaveAndShareActivity.class);
	}


	private static void touch(View view, int action, float... xy) {
		// TestSupport.touchEvent takes the action and a flat list of x, y pairs, one pair per
		// pointer.
		view.dispatchTouchEvent(TestSupport.touchEvent(action, xy));
	}

	/** Both screens place a bubble or sticker by the size of speech1: its center. */
	private static float[] speech1Center(Activity activity) {
		// Both the expected start point and the mapped point come from this drawable's intrinsic
		// size, so the checks hold whatever size the resource has.
		Drawable speech1 = activity.getResources().getDrawable(R.drawable.speech1);
		return new float[] { speech1.getIntrinsicWidth() / 2f, speech1.getIntrinsicHeight() / 2f };
	}

	@Test
	public void photoIsUploadedAndGivesACartoonRequestId() throws Exception {
		int before = server.getUploads().size();
		ComicfyMeConfirmActivity confirm = toConfirm();
		// The Confirm screen receives a cartoon request id, checked only by its "task" prefix.
		assertTrue(confirm.getIntent().getStringExtra("IMAGE_ARRAY").startsWith("task"));
		List<StandInServer.Upload> uploads = server.getUploads();
		StandInServer.Upload upload = uploads.get(uploads.size() - 1);
		// Exactly one upload is added by the photo pick, and the last entry is that upload.
		assertEquals(before + 1, uploads.size());
		// The photo upload carries no profile id, unlike the share upload later, which carries
		// 4711.
		assertEquals("", upload.profileId());
		Bitmap sent = BitmapFactory.decodeByteArray(upload.data(), 0, upload.data().length);
		assertEquals(120, sent.getWidth());
		assertEquals(90, sent.getHeight());
	}

	@Test
	public void confirmShowsTheCartoonAndNextOpensTheBubble() throws Exception {
		ComicfyMeConfirmActivity confirm = toConfirm();
		ImageView cartoon = confirm.findViewById(R.id.imgPhoto);
		TestSupport.waitFor(() -> cartoon.getDrawable() != null);
		assertEquals(120, ((BitmapDrawable) cartoon.getDrawable()).getBitmap().getWidth());
		click(confirm, R.id.btnNext);
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ComicfyMeBubbleActivity.class.getName(), next.getComponent().getClassName());
		List<StandInServer.Upload> uploads = server.getUploads();
		// The bubble screen is handed the URL the server recorded for the uploaded photo, not the
		// request id Confirm received.
		assertEquals(uploads.get(uploads.size() - 1).url(), next.getStringExtra("IMAGE_ARRAY"));
	}

	@Test
	public void failedCartoonRequestClosesTheWaitAndSaysSo() {
		// Utility.toServerURL rewrites request URLs to the server.url property, so pointing it at
		// port 1 makes the cartoon request fail to connect; the old value is put back in finally
		// so later tests reach the server again.
		String serverUrl = System.getProperty("server.url");
		System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens there
		try {
			// Confirm is built directly with a request id, skipping the photo steps, so only the
			// failing request is exercised.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicfyMeConfirmActivity.class).putExtra("IMAGE_ARRAY", "task1");
			Robolectric.buildActivity(ComicfyMeConfirmActivity.class, intent).setup();
			TestSupport.waitFor(() -> lastDialogText() != null);
		} finally {
			System.setProperty("server.url", serverUrl);
		}
		assertEquals("Connection Time out.Please Try again", lastDialogText());
		// Besides the error text, no ProgressDialog may still be showing, so the wait dialog must
		// be closed on failure.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
	}

	@Test
	public void bubbleIsDraggedPinchedTwistedAndSaved() throws Exception {
		ComicfyMeBubbleActivity bubble = toBubble();
		ImageView photo = bubble.findViewById(R.id.imgPhoto);
		TestSupport.waitFor(() -> photo.getDrawable() != null);
		// Choosing bubble 3 makes the selected-bubble overlay visible, which is the view the
		// gestures are sent to.
		click(bubble, R.id.btnBubble3);
		ImageView selected = bubble.findViewById(R.id.imgSelectedBubble);
		assertEquals(View.VISIBLE, selected.getVisibility());
		// Drag by (30, 40), then pinch from a span of 300 to 400 while twisting a quarter turn.
		touch(selected, MotionEvent.ACTION_DOWN, 50, 50);
		touch(selected, MotionEvent.ACTION_MOVE, 80, 90);
		touch(selected, MotionEvent.ACTION_UP, 80, 90);
		// The second gesture puts two pointers 200 apart, moves them to 300 apart, then to 400
		// apart on a vertical line; the expected scale uses 400/300, the spans of the two moves,
		// and the vertical line turns the pair a quarter turn.
		touch(selected, MotionEvent.ACTION_DOWN, 100, 200);
		// The pointer index 1 is packed into the action bits, marking this as the second finger
		// going down.
		touch(selected, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300, 200);
		touch(selected, MotionEvent.ACTION_MOVE, 50, 200, 350, 200);
		touch(selected, MotionEvent.ACTION_MOVE, 200, 0, 200, 400);
		touch(selected, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 0, 200, 400);
		touch(selected, MotionEvent.ACTION_UP, 200, 0);
		Matrix matrix = selected.getImageMatrix();
		float[] center = speech1Center(bubble);
		float[] start = center.clone();
		// Mapping the unit x vector through the matrix shows rotation and scale together: after
		// the quarter turn it must lie along y, with length 0.4 times 400/300, about 0.533.
		float[] unit = { 1, 0 };
		matrix.mapPoints(center);
		matrix.mapVectors(unit);
		// The center starts where the unscaled bubble has it, not at the corner.
		assertEquals(start[0] + 30, center[0], 0.5);
		assertEquals(start[1] + 40, center[1], 0.5);
		assertEquals(0, unit[0], 0.01);
		assertEquals(0.4 * 400 / 300, unit[1], 0.01);

		click(bubble, R.id.btnNext);
		ComicfyMeTextBubbleActivity sticker = waitStarted(bubble, ComicfyMeTextBubbleActivity.class);
		String saved = sticker.getIntent().getStringExtra("IMAGE_ARRAY");
		// The bubble screen saves the composed picture to a .jpeg file and passes its path on;
		// decoding it proves the file is a readable image.
		assertTrue(saved.endsWith(".jpeg"));
		assertNotNull(BitmapFactory.decodeFile(saved));
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.btnBack).getVisibility());
	}

	@Test
	public void stickerIsPickedFromTheSidewaysListMovedAndSaved() throws Exception {
		ComicfyMeTextBubbleActivity sticker = toSticker();
		HorizontialListView list = sticker.findViewById(R.id.listViewLayout);
		// More than two children must be laid out so that the third row can be tapped below.
		assertTrue(list.getChildCount() > 2);
		// Every row of the list has a sticker to show.
		assertEquals(25, list.getAdapter().getCount());
		// getBitmap is called for each adapter index, so no row may lack a sticker image.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertNotNull(sticker.getBitmap(i));
		// A tap on the third row picks its sticker (text1).
		View row = list.getChildAt(2);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// The row is tapped with a real down and up at its center rather than performItemClick, so
		// the list's own touch handling picks the item.
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
		// Idling runs the posted click handling before the overlay is checked.
		TestSupport.idle();
		ImageView selected = sticker.findViewById(R.id.btnSelectedText);
		assertEquals(View.VISIBLE, selected.getVisibility());
		// Comparing constant states checks that the overlay shows the same drawable resource as
		// text1, not just some drawable.
		assertEquals(sticker.getResources().getDrawable(R.drawable.text1).getConstantState(),
				selected.getDrawable().getConstantState());
		// A drag from (10, 10) to (70, 30) moves the sticker by (60, 20), which the center checks
		// expect.
		touch(selected, MotionEvent.ACTION_DOWN, 10, 10);
		touch(selected, MotionEvent.ACTION_MOVE, 70, 30);
		touch(selected, MotionEvent.ACTION_UP, 70, 30);
		float[] center = speech1Center(sticker);
		float[] start = center.clone();
		selected.getImageMatrix().mapPoints(center);
		assertEquals(start[0] + 60, center[0], 0.5);
		assertEquals(start[1] + 20, center[1], 0.5);

		click(sticker, R.id.btnNext);
		ComicfyMeSaveAndShareActivity share = waitStarted(sticker, ComicfyMeSaveAndShareActivity.class);
		assertNotNull(BitmapFactory.decodeFile(share.getIntent().getStringExtra("IMAGE_ARRAY")));
	}

	@Test
	public void saveAndShareUploadsForTheEmailUserPostsToFacebookAndGoesHome() throws Exception {
		ComicfyMeSaveAndShareActivity share = toSaveAndShare();
		click(share, R.id.btnSaveAndShare);
		// The share buttons are reached only after Save and Share has finished and shown the share
		// layout.
		TestSupport.waitFor(() -> share.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);

		int before = server.getUploads().size();
		click(share, R.id.btnCSFacebook);
		// Both the new upload and its success dialog are awaited, since either can appear first.
		TestSupport.waitFor(() -> server.getUploads().size() > before && lastDialogText() != null
				&& lastDialogText().contains("successfully uploaded"));
		// Index before is the first upload made after the click.
		StandInServer.Upload upload = server.getUploads().get(before);
		// The share upload carries the profile id 4711 given at sign-in in setUp.
		assertEquals("4711", upload.profileId());
		assertEquals("/api/Comic/Share", upload.path());
		// The success dialog is dismissed so the Facebook outcome becomes the latest dialog read
		// below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

		int posts = Facebook.POSTS.size();
		click(share, R.id.btnFacebook);
		// The post runs off the main thread; its outcome comes back to it.
		TestSupport.waitFor(() -> Facebook.POSTS.size() > posts && lastDialogText() != null
				&& lastDialogText().contains("your Facebook account"));
		// The post recorded at index posts is the one this click made; it must target me/photos
		// with non-empty picture bytes.
		Bundle post = Facebook.POSTS.get(posts);
		assertEquals("me/photos", post.getString("path"));
		assertTrue(post.getByteArray("picture").length > 0);
		assertEquals("Photo successfully uploaded to your Facebook account", lastDialogText());

		click(share, R.id.btnDone);
		// Done leaves the flow by starting Home.
		assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	private static String lastDialogText() {
		// Returns null while no dialog exists, while the latest dialog has no lblOKMessage view,
		// or while it is not showing, so callers can poll until a message dialog is actually on
		// screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : dialog.findViewById(R.id.lblOKMessage);
		return message == null || !dialog.isShowing() ? null : message.getText().toString();
	}

	@Test
	public void screensNothingStartsOpenWithTheirLayouts() throws Exception {
		// Each screen is built directly with the extras it reads, to check it opens and binds
		// them.
		ComicfyMeActivity123 flipper = Robolectric.buildActivity(ComicfyMeActivity123.class).setup().get();
		assertNotNull(flipper.findViewById(R.id.flipper));
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), ComicfyMeDetailActivity.class).putExtra("COMICFY_VIEW", 1);
		assertNotNull(Robolectric.buildActivity(ComicfyMeDetailActivity.class, detail).setup().get().findViewById(R.id.imgOneView));
		Intent share = new Intent(RuntimeEnvironment.getApplication(), ComicfyMeShareActivity.class)
				.putExtra("BUBBLE_TEXT", "Hello").putExtra("IMAGE_ARRAY", java.nio.file.Files.readAllBytes(new File(photo().getPath()).toPath()));
		ComicfyMeShareActivity shareScreen = Robolectric.buildActivity(ComicfyMeShareActivity.class, share).setup().get();
		assertEquals("Hello", ((TextView) shareScreen.findViewById(R.id.txtBubbleText)).getText().toString());
		assertEquals(120, ((BitmapDrawable) ((ImageView) shareScreen.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void photoPickGoesToTheTappedImageAndAPickWithoutPathChangesNothing() throws Exception {
		ComicfyMeActivity123 flipper = Robolectric.buildActivity(ComicfyMeActivity123.class).setup().get();
		Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		click(flipper, R.id.imgTwoView1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoCamera).performClick();
		// A camera result returns its bitmap in the "data" extra; it must go to the tapped
		// imgTwoView1 as the very same object.
		shadowOf(flipper).receiveResult(shadowOf(flipper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", taken));
		assertTrue(((BitmapDrawable) ((ImageView) flipper.findViewById(R.id.imgTwoView1)).getDrawable()).getBitmap() == taken);
		// The other image must not receive the picture: either still empty or holding a different
		// bitmap.
		assertTrue(((ImageView) flipper.findViewById(R.id.imgOneView)).getDrawable() == null
				|| ((BitmapDrawable) ((ImageView) flipper.findViewById(R.id.imgOneView)).getDrawable()).getBitmap() != taken);

		// A provider that answers no file path leaves the picture as it is.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicfyMeDetailActivity.class).putExtra("COMICFY_VIEW", 1);
		ComicfyMeDetailActivity detail = Robolectric.buildActivity(ComicfyMeDetailActivity.class, intent).setup().get();
		Drawable before = ((ImageView) detail.findViewById(R.id.imgOneView)).getDrawable();
		click(detail, R.id.imgOneView);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
		// A content Uri from a provider that does not exist yields no file path, so the drawable
		// must stay the very same object as before.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://no.such.provider/images/1")));
		assertTrue(((ImageView) detail.findViewById(R.id.imgOneView)).getDrawable() == before);
	}
}
