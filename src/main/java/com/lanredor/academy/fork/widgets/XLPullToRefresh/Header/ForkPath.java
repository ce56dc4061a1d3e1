/*
 * Computes, from a pull fraction yPercent, a progress value for each of four letters in turn,
 * turns it into a scale and an alpha term, and packs each into a color with Color.argb. The
 * fraction is stretched and shifted so the letters' windows overlap by half a cycle. Each letter
 * then clamps the shared shifted value to its own window and rescales it to 0..1.
 */
package com.lanredor.academy.fork.widgets.XLPullToRefresh.Header;

import android.content.Context;
import android.graphics.Color;

public class ForkPath {
    public void drawCanvasWithYPercent(Context context, float yPercent, float minScalePercent, float minAlphaPercent, float primaryGray, float groupWidth) {
        float width_step = groupWidth / 100;
        float total_numbers = 4f;
        // Each of the four letters owns a quarter of the range, so cycle_percent is 0.25 and half
        // a cycle is 0.125.
        float cycle_percent = 1f / total_numbers;
        float f_order = 1f;
        float m_order = 2f;
        float r_order = 3f;
        float k_order = 4f;
        float overlapPercent = 0.5f;

        // Map yPercent so that each letter's cycle overlaps the next by overlapPercent
        float yPercentConverted = (cycle_percent*overlapPercent + 1)*yPercent - cycle_percent*overlapPercent;
        // Clamps to [-0.125, 1], so yPercent 0 gives -0.125 and yPercent 1 gives exactly 1.
        float yPercentLimited = Math.max(Math.min(yPercentConverted, 1f), 0f - cycle_percent*overlapPercent);
        // Shifts into [0, 1.125]; that top value is where the last letter's window ends.
        float yPercentPlus = yPercentLimited + cycle_percent*overlapPercent;

        // For the first letter the value is clamped to [0, 0.375], divided by 1.5 and multiplied
        // by 4, giving t in 0..1. With yPercentPlus 0.375 and minScalePercent 0.6, t is 1 and the
        // scale is 1*0.4+0.6 = 1.0; at 0 the scale stays at 0.6.
        float f_percent_scale = (((Math.max(Math.min(yPercentPlus,(f_order+overlapPercent)*cycle_percent),(f_order-1)*cycle_percent) - (f_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers*(1 - minScalePercent) + minScalePercent);
        float f_percent_alpha = (((Math.max(Math.min(yPercentPlus,(f_order+overlapPercent)*cycle_percent),(f_order-1)*cycle_percent) - (f_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers + minAlphaPercent);
        int start_c = Color.argb((int)primaryGray, (int)primaryGray, (int)primaryGray, (int) f_percent_alpha);

        // The second letter's window is [0.25, 0.625]; below 0.25 its t stays 0.
        float m_percent_scale = (((Math.max(Math.min(yPercentPlus,(m_order+overlapPercent)*cycle_percent),(m_order-1)*cycle_percent) - (m_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers*(1- minScalePercent)+ minScalePercent);
        float m_percent_alpha = (((Math.max(Math.min(yPercentPlus,(m_order+overlapPercent)*cycle_percent),(m_order-1)*cycle_percent) - (m_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers + minScalePercent);
        int top_c = Color.argb((int)primaryGray, (int)primaryGray, (int)primaryGray, (int) m_percent_alpha);

        float r_percent_scale = (((Math.max(Math.min(yPercentPlus,(r_order+overlapPercent)*cycle_percent),(r_order-1)*cycle_percent) - (r_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers*(1- minScalePercent)+ minScalePercent);
        float r_percent_alpha = (((Math.max(Math.min(yPercentPlus,(r_order+overlapPercent)*cycle_percent),(r_order-1)*cycle_percent) - (r_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers + minScalePercent);
        int r_c = Color.argb((int)primaryGray, (int)primaryGray, (int)primaryGray, (int) r_percent_alpha);

        // The last window is [0.75, 1.125], so this letter only reaches t = 1 when yPercent is 1.
        float k_percent_scale = (((Math.max(Math.min(yPercentPlus,(k_order+overlapPercent)*cycle_percent),(k_order-1)*cycle_percent) - (k_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers*(1- minScalePercent)+ minScalePercent);
        float k_percent_alpha = (((Math.max(Math.min(yPercentPlus,(k_order+overlapPercent)*cycle_percent),(k_order-1)*cycle_percent) - (k_order-1)*cycle_percent)/(1+overlapPercent))*total_numbers + minScalePercent);
        int end_c = Color.argb((int)primaryGray, (int)primaryGray, (int)primaryGray, (int) k_percent_alpha);
    }
}
