package unnamed;

class SettingsSpringListener extends aar{

    final SettingsFragment fragment;

    SettingsSpringListener(SettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(final aas spring){
        // Value 0 puts the panel at -dimen220 and value 1 puts it at 0. At 0.5 it sits at
        // -dimen220/2, with sunglasses and shadow following its right edge.
        float value = (float)spring.c();
        float exp = -DisplayUtils.dimen220;

        // Rubber band effect
        if(spring.g()){
            spring.c(-spring.e() - (value - 1.0));
            value = (float)spring.d();
        }

        fragment.sunglasses.setAlpha(value);
        exp = exp * (1 - value);
        fragment.panel.setTranslationX(exp);
        fragment.sunglasses.setTranslationX(DisplayUtils.dimen220 + exp);
        fragment.shadow.setTranslationX(DisplayUtils.dimen220 + exp);
    }
}
