/*
 * Empty ViewModel that MatchAudioFragment obtains but keeps no state in.
 */
package com.bradavel.live.club.love.home.view.match;

import androidx.lifecycle.ViewModel;

public class MatchAudioViewModel extends ViewModel {

    public MatchAudioViewModel() {

    }
}
