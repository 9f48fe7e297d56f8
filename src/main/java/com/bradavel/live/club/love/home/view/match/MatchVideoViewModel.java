/*
 * Empty ViewModel that MatchVideoFragment obtains but keeps no state in.
 */
package com.bradavel.live.club.love.home.view.match;

import androidx.lifecycle.ViewModel;

public class MatchVideoViewModel extends ViewModel {
    public MatchVideoViewModel() {
    }
}
