/*
 * Builds a labelled integer slider for a settings key, adds it to the given container and returns
 * it. The slider works on a range offset to start at zero, so every read adds minValue back before
 * formatting or storing. A listener refreshes the value label, optionally writes the setting and
 * relayouts the container on each change. buildScaledSlider wraps buildSlider with a formatter
 * that shows the raw value, or that value times a scale.
 */
package unnamed;

public final class SliderBuilder {
    public static Slider buildSlider(final ContainerNode box, final String key, final int minValue, final int maxValue, final String label, final LabelFormatter formatter, final String leftLabel, final String rightLabel, final boolean persistChanges) {
        final ContainerNode panel = new ContainerNode(new SplitLayout());
        // Values are offset by minValue. With min 10, max 50 and a stored 30, the slider gets 20
        // and 40, and getValue() + minValue restores 30.
        final Slider slider = new Slider(SettingsStore.getInt(key) - minValue, maxValue - minValue, 16.0f);
        final TextLabel valueLabel = new TextLabel("");
        valueLabel.setAlign(Align.MIDDLE_CENTER);
        // Formats once up front, so the label is right before any change event.
        formatter.format(slider.getValue() + minValue, valueLabel);
        final ContainerNode corners = new ContainerNode(new SplitLayout());
        if (leftLabel != null) {
            corners.addChild(new TextLabel(leftLabel), SplitLayout.MARGIN_TAG);
        }
        if (rightLabel != null) {
            corners.addChild(new TextLabel(rightLabel), SplitLayout.FOOTER_TAG);
        }
        final ContainerNode labels = new ContainerNode(new SplitLayout());
        labels.addChild(new TextLabel(label), SplitLayout.MARGIN_TAG);
        labels.addChild(valueLabel, SplitLayout.FOOTER_TAG);
        panel.addChild(new PaddedWidget(labels, 0.0f, 0.0f, 0.0f, 0.1f), SplitLayout.HEADER_TAG);
        // Spacer height is 1.2 when there may be a corner label row and 0.9 when both corner
        // labels are null.
        panel.addChild(new Position(0.0f, (leftLabel == null && rightLabel == null) ? 0.9f : 1.2f), SplitLayout.MARGIN_TAG);
        panel.addChild(new PaddedWidget(slider, 0.1f, 0.0f, 0.1f, 0.0f), SplitLayout.CONTENT_TAG);
        panel.addChild(corners, SplitLayout.BODY_TAG);
        box.add(panel);
        // On each change, the listener formats the label, then optionally persists the value, then
        // relayouts the box so the changed label text is laid out again.
        slider.addListener(new Listener() {
            @Override
            public void handle(final Component sender) {
                formatter.format(slider.getValue() + minValue, valueLabel);
                if (persistChanges) {
                    SettingsStore.setInt(key, slider.getValue() + minValue);
                }
                box.relayout();
            }
        });
        return slider;
    }
    
    public static Slider buildScaledSlider(final ContainerNode box, final String key, final int minValue, final int maxValue, final double scale, final String label, final String leftLabel, final String rightLabel, final boolean persistChanges) {
        return buildSlider(box, key, minValue, maxValue, label, new LabelFormatter() {
            @Override
            public void format(final int idx, final TextLabel toUpdate) {
                // An exact scale of 1.0 shows integers. Any other scale shows idx times scale as a
                // float; for example, idx 3 with scale 0.5 shows 1.5.
                if (scale == 1.0) {
                    toUpdate.setText(Integer.toString(idx));
                } else {
                    toUpdate.setText(Float.toString((float) (idx * scale)));
                }
            }
        }, leftLabel, rightLabel, persistChanges);
    }
}
