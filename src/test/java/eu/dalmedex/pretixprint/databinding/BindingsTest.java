package eu.dalmedex.pretixprint.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.dalmedex.pretixprint.ui.PINInputDataHolder;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void everyBindingInflatesItsLayoutWithItsViews() throws Exception {
        File[] sources = new File("src/main/java/eu/dalmedex/pretixprint/databinding")
                .listFiles((dir, name) -> name.endsWith("Binding.java"));
        assertEquals(28, sources.length);
        for (File source : sources) {
            Class<?> type = Class.forName(getClass().getPackage().getName() + "."
                    + source.getName().replace(".java", ""));
            Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = (View) type.getMethod("getRoot").invoke(binding);
            assertNotNull(type.getName(), root);
            for (Field field : type.getFields()) {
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
            FragmentCupsSettingsBinding.bind(welcome);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: eu.dalmedex.pretixprint:id/bottomNavBar", e.getMessage());
        }
        FragmentCupsSettingsBinding cups = FragmentCupsSettingsBinding.inflate(inflater);
        assertSame(cups.getRoot(), cups.root);
        assertNotNull(cups.bottomNavBar.btnNext);
    }

    @Test
    public void pinDialogFollowsItsDataHolder() {
        DialogPinBinding binding = DialogPinBinding.inflate(inflater);
        PINInputDataHolder data = new PINInputDataHolder();
        data.getText().set("12");
        binding.setData(data);
        binding.executePendingBindings();
        assertEquals("12", binding.textView31.getText().toString());
        data.getText().set("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", binding.textView31.getText().toString());
        View unbound = inflater.inflate(eu.dalmedex.pretixprint.R.layout.dialog_pin, null);
        assertEquals(12, DialogPinBinding.bind(unbound).llKeyboard.getChildCount());
    }

    @Test
    public void listItemsShowTheirItemsName() {
        ItemByteProtocolBinding protocol = ItemByteProtocolBinding.inflate(inflater);
        protocol.setCt(() -> android.R.string.ok);
        protocol.executePendingBindings();
        assertEquals(context.getString(android.R.string.ok), protocol.tvTitle.getText().toString());

        ItemConnectionTypeBinding connection = ItemConnectionTypeBinding.inflate(inflater);
        connection.setCt(() -> android.R.string.cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(android.R.string.cancel), connection.tvTitle.getText().toString());
    }
}
