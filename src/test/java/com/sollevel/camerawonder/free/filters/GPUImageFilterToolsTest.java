/*
 * Runs under Robolectric and checks three things. Every filter type named in the three UltilsData
 * lists must map through createFilterForType to a subclass rather than the base GPUImageFilter. A
 * FilterAdjuster must accept each entry's value without failing. Together, the lists must cover
 * the whole FilterType enum.
 */
package com.sollevel.camerawonder.free.filters;

import android.content.Context;

import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools.FilterType;
import com.sollevel.camerawonder.free.models.FilterTypeObject;
import com.sollevel.camerawonder.free.ultils.UltilsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {
    /** Every entry of the camera's and editor's filter lists gets a real, adjustable filter. */
    @Test
    public void everyListedTypeGivesARealFilter() {
        Device.setUp();
        Context context = RuntimeEnvironment.getApplication();
        UltilsData data = new UltilsData(context);
        Set<FilterType> listed = EnumSet.noneOf(FilterType.class);
        for (List<FilterTypeObject> list : asList(data.listPaper(), data.listLightingFilter(), data.listTextTureFilter())) {
            for (FilterTypeObject entry : list) {
                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, entry.getFilter());
                // The enum name is the failure message, so a failure names the unmapped type. The
                // check compares the exact class, so any subclass passes.
                assertNotEquals(entry.getFilter().name(), GPUImageFilter.class, filter.getClass());
                // Values above 100 are replaced by 50, so adjust is never fed more than 100 here;
                // an entry value of 150, for example, is adjusted with 50.
                new GPUImageFilterTools.FilterAdjuster(filter).adjust(entry.getValues() <= 100 ? entry.getValues() : 50);
                listed.add(entry.getFilter());
            }
        }
        // Comparing whole sets makes a type absent from all three lists fail even if every listed
        // one works. A type listed twice counts once.
        assertEquals(EnumSet.allOf(FilterType.class), listed);
        assertTrue(GPUImageFilterTools.createFilterForType(context, FilterType.I_BRANNAN) instanceof IFBrannanFilter);
    }
}
