/*
 * Exercises the generated binding classes of the databinding package under Robolectric.
 * bindingTypes finds them by listing source files ending in Binding.java under src/main/java, so
 * these tests depend on the working directory being the module root. The tests inflate each
 * binding through reflection and check that its public final fields are set. They also check that
 * bind names a missing view and that bound text follows its data holders. On a 360 x 740 dp
 * screen, every bound view must lie inside the window content and take a touch at its centre.
 */
package eu.dalmedex.pretixprint.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import eu.dalmedex.pretixprint.ui.KeyboardButtonView;
import eu.dalmedex.pretixprint.ui.PINInputDataHolder;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Shared by the tests that need no activity; the screen test inflates with the activity's own
     * inflater instead.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    private Class<?>[] bindingTypes() throws ClassNotFoundException {
        File[] sources = new File("src/main/java/eu/dalmedex/pretixprint/databinding")
                .listFiles((dir, name) -> name.endsWith("Binding.java"));
        Class<?>[] types = new Class<?>[sources.length];
        for (int i = 0; i < sources.length; i++) {
            // The class name is this test's package plus the file name without .java;
            // ActivityWelcomeBinding.java maps to ActivityWelcomeBinding in that package.
            types[i] = Class.forName(getClass().getPackage().getName() + "."
                    + sources[i].getName().replace(".java", ""));
        }
        return types;
    }

    @Test
    public void everyBindingInflatesItsLayoutWithItsViews() throws Exception {
        Class<?>[] types = bindingTypes();
        // Adding or removing a binding source changes this count.
        assertEquals(28, types.length);
        for (Class<?> type : types) {
            // inflate is static, so the receiver passed to invoke is null.
            Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = (View) type.getMethod("getRoot").invoke(binding);
            assertNotNull(type.getName(), root);
            for (Field field : type.getFields()) {
                // Only public final instance fields are checked; static fields are skipped.
                if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    @Test
    public void bindingOfAnotherLayoutNamesTheMissingView() {
        View welcome = ActivityWelcomeBinding.inflate(inflater).getRoot();
        try {
            // Binding the welcome root to another layout throws NullPointerException, naming the
            // first required view it cannot find.
            FragmentCupsSettingsBinding.bind(welcome);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: eu.dalmedex.pretixprint:id/bottomNavBar", e.getMessage());
        }
        FragmentCupsSettingsBinding cups = FragmentCupsSettingsBinding.inflate(inflater);
        assertSame(cups.getRoot(), cups.root);
        // bottomNavBar is a nested binding whose own views are set as well.
        assertNotNull(cups.bottomNavBar.btnNext);
    }

    @Test
    public void pinDialogFollowsItsDataHolder() {
        DialogPinBinding binding = DialogPinBinding.inflate(inflater);
        PINInputDataHolder data = new PINInputDataHolder();
        data.getText().set("12");
        binding.setData(data);
        // executePendingBindings writes the text at once; the later change reaches the view only
        // after the main looper runs its queued work.
        binding.executePendingBindings();
        assertEquals("12", binding.textView31.getText().toString());
        data.getText().set("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", binding.textView31.getText().toString());
        // Inflating the layout directly and then calling bind must still find the views.
        View unbound = inflater.inflate(eu.dalmedex.pretixprint.R.layout.dialog_pin, null);
        assertNotNull(DialogPinBinding.bind(unbound).keyboardButtonViewBackspace);
    }

    /** Each screen on a phone of 360 by 740 dp, the PIN dialog as a dialog: every bound view has a size and
     *  lies in the window's content, scrolled to where it must, and a touch on each control reaches it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyScreenFitsAPhoneAndEachControlTakesATouch() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (Class<?> type : bindingTypes()) {
            Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, activity.getLayoutInflater());
            View root = (View) type.getMethod("getRoot").invoke(binding);
            // Item bindings get a title supplier before layout, as in listItemsShowTheirItemsName.
            if (binding instanceof ItemByteProtocolBinding) {
                ((ItemByteProtocolBinding) binding).setCt(() -> android.R.string.ok);
            } else if (binding instanceof ItemConnectionTypeBinding) {
                ((ItemConnectionTypeBinding) binding).setCt(() -> android.R.string.cancel);
            }
            Window window = activity.getWindow();
            if (binding instanceof DialogPinBinding) {
                // The PIN binding is shown in a dialog and its window is checked; every other root
                // replaces the activity's content on each pass.
                window = new AlertDialog.Builder(activity).setView(root).show().getWindow();
            } else {
                activity.setContentView(root);
            }
            // Running the looper lets layout and pending bindings finish, so the views have sizes
            // and positions.
            shadowOf(Looper.getMainLooper()).idle();
            checkViews(type.getSimpleName(), binding, window);
        }
    }

    private void checkViews(String screen, Object binding, Window window) throws IllegalAccessException {
        View content = window.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The content area in window coordinates; every bound view must fit inside it.
        Rect room = new Rect(at[0], at[1], at[0] + content.getWidth(), at[1] + content.getHeight());
        for (Field field : binding.getClass().getFields()) {
            Object value = field.get(binding);
            String name = screen + "." + field.getName();
            // Nested bindings are walked recursively, with their field names joined by dots.
            if (value instanceof ViewBinding) {
                checkViews(name, value, window);
            } else if (value instanceof View) {
                View view = (View) value;
                // The true argument scrolls the parents at once, so the view's location is read
                // after it has been brought into view.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                view.getLocationInWindow(at);
                Rect box = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
                // An empty box means the view has no size, and any part outside the content area
                // fails the check.
                assertTrue(name + " at " + box + ", the content at " + room, !box.isEmpty() && room.contains(box));
                if (view instanceof Button || view instanceof EditText || view instanceof KeyboardButtonView) {
                    View[] touched = new View[1];
                    // Returning false records the touch without consuming it, so the view still
                    // handles the event normally.
                    view.setOnTouchListener((v, event) -> {
                        touched[0] = v;
                        return false;
                    });
                    // ACTION_DOWN at the centre is followed by ACTION_CANCEL, which ends the
                    // gesture so no pressed state carries into later checks.
                    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
                        window.getDecorView().dispatchTouchEvent(
                                MotionEvent.obtain(0, 0, action, box.exactCenterX(), box.exactCenterY(), 0));
                    }
                    // Another view overlapping this one would receive the touch instead, and the
                    // check fails.
                    assertSame(name + " takes no touch at " + box, view, touched[0]);
                }
            }
        }
    }

    @Test
    public void listItemsShowTheirItemsName() {
        ItemByteProtocolBinding protocol = ItemByteProtocolBinding.inflate(inflater);
        protocol.setCt(() -> android.R.string.ok);
        // One item is updated with executePendingBindings and the other by idling the looper; both
        // ways must show the title.
        protocol.executePendingBindings();
        assertEquals(context.getString(android.R.string.ok), protocol.tvTitle.getText().toString());

        ItemConnectionTypeBinding connection = ItemConnectionTypeBinding.inflate(inflater);
        connection.setCt(() -> android.R.string.cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(android.R.string.cancel), connection.tvTitle.getText().toString());
    }
}
