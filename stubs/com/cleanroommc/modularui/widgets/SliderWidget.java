// Stand-in for ModularUI2's widgets.SliderWidget (mui-core): only the handle drawable that AE2Theme swaps.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.widget.Widget;

public class SliderWidget extends Widget<SliderWidget> {

    private IDrawable sliderTexture;

    public SliderWidget sliderTexture(IDrawable sliderTexture) {
        this.sliderTexture = sliderTexture;
        return this;
    }
}
