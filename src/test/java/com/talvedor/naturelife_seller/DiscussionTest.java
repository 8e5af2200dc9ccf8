/*
 * Runs the seller app's discussion screens against the stub server: the category strip, posts,
 * subscribing, likes, a new post with a photo, and comments. Each test seeds Store tables directly
 * and signs in through SignInTest. It then opens the discussion page from MainActivity's drawer
 * with openDiscussion, which waits until the category strip holds the expected number of entries.
 * The category count passed is always one more than the categories added, and clicking position 0
 * shows "my feeds", so position 0 is the feed entry and the real categories start at 1. row lays
 * out a RecyclerView before reading a view holder. Assertions then check both the UI and the rows
 * the server stored.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.Activity.Activity_Discussion;
import com.talvedor.naturelife_seller.Activity.Activity_Discussion_Create_Post;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Discussion;
import stubserver.Store;

/** Discussion: categories, subscribing, posts, likes, a new post with a photo, and comments. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Before
    public void setUp() {
        // A fresh server per test keeps table contents, and so row positions and counts,
        // independent between tests.
        App.freshServer();
        StartTest.locationOn();
        // Marks the first-time location step as already done, so the home screen goes straight to
        // the shell.
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Opens the discussion page from the drawer; returns its controller once the categories show. */
    private static ActivityController<Activity_Discussion> openDiscussion(MainActivity main, int categories) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_discussion, 0);
        // The drawer item only queues an intent, so the test waits for it and then builds the
        // activity from that same intent, keeping its extras.
        App.waitFor("the discussion page", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<Activity_Discussion> c = Robolectric.buildActivity(Activity_Discussion.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView strip = c.get().findViewById(R.id.recyclerview);
        // The categories load asynchronously. Waiting for the exact count ensures the later clicks
        // by position land on loaded rows.
        App.waitFor("the categories", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == categories);
        return c;
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null. The 2000x4000 area is
        // large enough to hold every row these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // Gives -1 while no adapter is set, so waiting for a count of 0 means "loaded and empty",
        // not "not loaded yet".
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A post by another member, as the server keeps it. */
    private static int post(int categoryId, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        // User 99 is a different member from the one signed in, so the post belongs to someone
        // else.
        row.put("user_id", 99);
        row.put("category_id", categoryId);
        row.put("title", title);
        row.put("description", "Turn it every week");
        row.put("image", null);
        row.put("created_at", Store.now());
        // Returns the id the table assigns, which later rows use as their foreign key.
        return Store.table("discussion_posts").insert(row);
    }

    @Test
    public void categoryShowsItsPostsAndCanBeSubscribedAndAPostLiked() {
        int farming = Discussion.addCategory("Organic farming");
        Discussion.addCategory("Recipes");
        post(farming, "Compost tips");
        Activity_Discussion page = openDiscussion(SignInTest.signIn("9876543251"), 3).get();

        // Position 1 is the first real category, Organic farming, because position 0 is the feed
        // entry.
        row(page, R.id.recyclerview, 1).findViewById(R.id.textcategory).performClick();
        assertEquals("Organic farming", text(page.getWindow().getDecorView(), R.id.textname));
        App.waitFor("the posts", () -> count(page, R.id.recyclerviewproduct) == 1);
        assertEquals("Compost tips", text(row(page, R.id.recyclerviewproduct, 0), R.id.textname));

        page.findViewById(R.id.textsubscribe).performClick();
        App.waitFor("the subscription", () -> text(page.getWindow().getDecorView(), R.id.textsubscribe)
                .equals(page.getString(R.string.subscribed)));
        // The subscribe tap must also reach the server, not only change the label.
        assertEquals(1, Store.table("discussion_subscriptions").all().size());

        row(page, R.id.recyclerviewproduct, 0).findViewById(R.id.textlike).performClick();
        App.waitFor("the like", () -> page.getString(R.string.liked_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Store.table("discussion_likes").all().size());

        // Back on the feed entry, the post shows because the user just subscribed to its category.
        row(page, R.id.recyclerview, 0).findViewById(R.id.textcategory).performClick();
        App.waitFor("my feeds", () -> count(page, R.id.recyclerviewproduct) == 1);
        assertEquals("Compost tips", text(row(page, R.id.recyclerviewproduct, 0), R.id.textname));
    }

    @Test
    public void newPostNeedsTitleAndPhotoThenShowsInTheFeed() throws Exception {
        int farming = Discussion.addCategory("Organic farming");
        MainActivity main = SignInTest.signIn("9876543252");
        Map<String, Object> subscription = new LinkedHashMap<>();
        // After freshServer the only user row is the one sign-in created, so index 0 is the
        // signed-in user.
        subscription.put("user_id", Store.table("users").all().get(0).get("id"));
        subscription.put("category_id", farming);
        Store.table("discussion_subscriptions").insert(subscription);
        ActivityController<Activity_Discussion> c = openDiscussion(main, 2);
        // The feed loads empty, since no posts exist yet in the subscribed category.
        App.waitFor("my feeds", () -> count(c.get(), R.id.recyclerviewproduct) == 0);

        c.get().findViewById(R.id.btnfloat).performClick();
        Activity_Discussion_Create_Post create = App.follow(c.get(), Activity_Discussion_Create_Post.class);
        // The spinner lists the one category that exists.
        App.waitFor("the categories", () -> ((Spinner) create.findViewById(R.id.spinnercategory)).getCount() == 1);
        create.findViewById(R.id.btnsubmit).performClick();
        // Submitting with an empty title sets an error on the title field and stops the submit.
        assertNotNull(((EditText) create.findViewById(R.id.editname)).getError());
        ((EditText) create.findViewById(R.id.editname)).setText("Neem spray");
        ((EditText) create.findViewById(R.id.editdescription)).setText("Keeps aphids away");
        create.findViewById(R.id.btnsubmit).performClick();
        // With title and description filled in, a missing photo is the next check, and it is
        // reported by a toast.
        assertEquals(create.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.textaddphoto).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = File.createTempFile("neem", ".jpg");
        // A real 16x16 JPEG is written so the upload has an actual image file to read.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, photo.getName(), photo.getPath(), true));
        // Stands in for the picker returning one chosen image under the "images" extra, the way
        // AlbumSelectActivity delivers its result.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", images));
        create.findViewById(R.id.btnsubmit).performClick();
        // The create screen finishes itself once the upload completes, so isFinishing marks
        // success.
        App.waitFor("the upload", create::isFinishing);
        Map<String, Object> saved = Store.table("discussion_posts").all().get(0);
        assertEquals("Keeps aphids away", saved.get("description"));
        assertNotNull(saved.get("image"));

        // Pausing and resuming makes the feed reload and pick up the new post.
        c.pause().resume();
        App.waitFor("the new post in my feeds", () -> count(c.get(), R.id.recyclerviewproduct) == 1);
        assertEquals("Neem spray", text(row(c.get(), R.id.recyclerviewproduct, 0), R.id.textname));
    }

    @Test
    public void commentsOfAPostAreReadAndOneAdded() {
        Map<String, Object> ravi = new LinkedHashMap<>();
        ravi.put("phone", "9876500099");
        ravi.put("name", "Ravi");
        // The commenter needs a user row with a name, because the comment list shows that name.
        int raviId = Store.table("users").insert(ravi);
        int farming = Discussion.addCategory("Organic farming");
        int postId = post(farming, "Compost tips");
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("post_id", postId);
        comment.put("user_id", raviId);
        comment.put("comments", "Add dry leaves too");
        comment.put("created_at", Store.now());
        Store.table("discussion_comments").insert(comment);
        // One added category plus the feed entry gives 2.
        Activity_Discussion page = openDiscussion(SignInTest.signIn("9876543253"), 2).get();
        row(page, R.id.recyclerview, 1).findViewById(R.id.textcategory).performClick();
        App.waitFor("the posts", () -> count(page, R.id.recyclerviewproduct) == 1);

        row(page, R.id.recyclerviewproduct, 0).findViewById(R.id.layoutcomments).performClick();
        // Tapping the comments area of a post row opens the comments screen for that post.
        Activity_Discussion_Comments comments = App.follow(page, Activity_Discussion_Comments.class);
        assertEquals("Compost tips", text(comments.getWindow().getDecorView(), R.id.text));
        App.waitFor("the comments", () -> count(comments, R.id.recyclerview) == 1);
        View first = row(comments, R.id.recyclerview, 0);
        assertEquals("Ravi", text(first, R.id.textproduct));
        assertEquals("Add dry leaves too", text(first, R.id.text));

        ((EditText) comments.findViewById(R.id.editext)).setText("Thanks, trying it");
        comments.findViewById(R.id.imgsend).performClick();
        // The new comment shows at once, before the server has stored it, so the count is checked
        // without waiting.
        assertEquals(2, count(comments, R.id.recyclerview));
        App.waitFor("the stored comment", () -> Store.table("discussion_comments").all().size() == 2);
        // Index 1 is the new comment, since insertion order is kept and the seeded one is first.
        assertEquals("Thanks, trying it", Store.table("discussion_comments").all().get(1).get("comments"));
    }
}
