package unnamed;


// Shows the board's time as minutes and seconds in a label
public final class GameTimeEntry extends ConfigEntry
{
    @Override
    public boolean isAllowed(PlayerBoard board)
    {
        // Negative times are shown as zero
        float seconds;
        if((seconds = board.gameTime) < 0.0F)
        {
            seconds = 0.0F;
        }

        // Whole minutes and the remaining seconds
        if(timeLabel != null)
        {
            timeLabel.setText(
                String.format(NVShaderBufferLoad.break__2(""),
                              new Object[] {
                                  Integer.valueOf((int)seconds / 60),
                                  Float.valueOf(seconds % 60.0F)
                              })
            );
        }

        return false;
    }

    @Override
    public Component createPanel()
    {
        // Header label followed by timeLabel
        ContainerNode panel = new ContainerNode(new SplitLayout());

        panel.addChild(new TextLabel(
            ARBColorBufferFloat.break_(""),
            Alignment.TITLE),
            SplitLayout.HEADER_TAG);

        panel.add(timeLabel = new TextLabel(
            NVShaderBufferLoad.break__2(""),
            Alignment.VALUE));

        return panel;
    }

    public TextLabel timeLabel;
}
