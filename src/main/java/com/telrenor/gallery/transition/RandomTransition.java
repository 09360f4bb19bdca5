/*
 * Delegates frame computation to one transition taken from a fixed list of page transitions. Until
 * prepareNext has run, computeFrame returns out unchanged. The list is shuffled at the start of
 * each pass and then walked one entry per call, so each transition appears once per pass. The
 * current pick, the index and the list are static, so all instances share them.
 */
package com.telrenor.gallery.transition;

import com.telrenor.gallery.Frame;
import com.telrenor.gallery.GallerySettings2;
import com.telrenor.gallery.GalleryRenderer;
import com.telrenor.gallery.PageTransition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomTransition extends Transition {
    {
        clipsFront = false;
        isTiled = false;
        hasAlpha = true;
        keepsAspect = false;
        mirrored = false;
        columns = 1;
        rows = 1;

        minOffset = -20f;
        maxOffset = 20f;
    }

    private static Transition currentTransition;
    private static Random random = new Random();
    private static int index = 0;
    private static List transitions = Arrays.asList(
            PageTransition.zoom_inout,
            PageTransition.zoom_slide,
            PageTransition.card,
            PageTransition.cube,
            PageTransition.cube_inside,
            PageTransition.rotation_3d,
            PageTransition.swing,
            PageTransition.swap,
            PageTransition.bookshelf,
            PageTransition.slide,
            PageTransition.fade_inout
    );

    @Override
    public Frame computeFrame(int slot, final float x1, final float x2, Frame out, GallerySettings2 settings) {
        if(currentTransition == null) {
            return out;
        }
        return currentTransition.computeFrame(slot, x1, x2, out, settings);
    }

    public static void prepareNext(GalleryRenderer renderer) {
        if(index == 0) {
            // The list from Arrays.asList is fixed in size but can still be shuffled in place.
            Collections.shuffle(transitions, random);
        }
        currentTransition = renderer.getTransition((PageTransition) transitions.get(index));
        // With 11 entries, index runs 0 to 10 and then wraps to 0, which triggers the next
        // shuffle.
        index = (index + 1)   % transitions.size();
    }
}
