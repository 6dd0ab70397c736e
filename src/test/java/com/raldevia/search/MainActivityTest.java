package com.raldevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.SearchFragment;

public class MainActivityTest extends AppTestCase {
    @Test
    public void startsWithTheSectionsAndTheFabOpensTheSearchOverlay() {
        startMain();
        assertNotNull(view(R.id.viewpager));
        click(R.id.fab);
        assertEquals("search_overlay", topBackStackName());
        assertTrue(topOverlay() instanceof SearchFragment);
    }
}
