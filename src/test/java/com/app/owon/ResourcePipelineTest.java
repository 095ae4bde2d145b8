package com.app.owon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.app.smartowon.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aapt pipeline: the splash layout of the first commit inflates from res/, and the font asset travels in the apk. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void splashLayoutInflatesWithItsViews() throws Exception {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.launch, null);
        assertNotNull(root.findViewById(R.id.imageView3));
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/Kelson Sans Regular.ttf")) {
            assertTrue(in.read() >= 0);
        }
        assertEquals("Smart Home", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
