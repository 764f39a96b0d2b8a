/*
 * Component whose look comes from a Sprite delegate chosen by UiLayer style. The constructor
 * treats priority and scale2 as the size and builds the delegate from them. It then resizes, which
 * hands the size to the delegate through setPosition. Rendering is forwarded to whichever delegate
 * is current.
 */
package unnamed;


public final class ThemedControl extends Component {
    private Sprite delegate;

    public ThemedControl(UiLayer _style, float _priority, float _scale) {
        this.priority = _priority;
        this.scale2 = _scale;
        // Update style.
        this.setStyle(_style);
        // Resize to the given dimensions.
        this.setSize(_priority, _scale);
    }

    // Update style.
    public void setStyle(UiLayer style) {
        // Each style replaces the delegate with a new sprite sized from the current priority and
        // scale2. A style with no case leaves the previous delegate, which during construction
        // means none.
        switch(style) {
        case CROSS:
            delegate = new CrossHighlight(priority, scale2);
            return;

        case PANEL:
            delegate = new OutlinedPanel(priority, scale2);
            return;

        case PLAIN:
            delegate = new IndicatorRenderer(priority, scale2);
            return;

        case TRIANGLE:
            delegate = new OutlineSprite(priority, scale2);
            return;

        case BOX:
            delegate = new GLBox(priority, scale2);
            return;

        case RING:
            delegate = new RingEffect(priority, scale2);
            return;

        case PATTERN:
            delegate = new TriangleIcon(priority, scale2);
            return;

        case LABEL_FIRST:
            delegate = new LabelWidget(NVShaderBufferLoad.break__2(""), priority, scale2);
            return;

        case SYMBOL_FIRST:
            delegate = new LabelWidget(ATIVertexStreams.break__2(""), priority, scale2);
            return;

        case LABEL_SECOND:
            delegate = new LabelWidget(NVShaderBufferLoad.break__2(""), priority, scale2);
            return;

        case SYMBOL_SECOND:
            delegate = new LabelWidget(ATIVertexStreams.break__2(""), priority, scale2);
            return;

        case LABEL_THIRD:
            delegate = new LabelWidget(NVShaderBufferLoad.break__2(""), priority, scale2);
            return;

        case SYMBOL_THIRD:
            delegate = new LabelWidget(ATIVertexStreams.break__2(""), priority, scale2);
            return;

        case LABEL_HIGHLIGHTED:
            delegate = new LabelWidget(NVShaderBufferLoad.break__2(""), priority, scale2);
            ((LabelWidget)delegate).setPadding(1.0f, 1.0f, 0.0f, 1.0f);
            return;

        case TEXTURED:
            // The textured style is built from the shared GameScreen background texture.
            delegate = new TexturedRenderer(GameScreen.backgroundTexture, priority, scale2);
            break;

        default:
            break;
        }
    }

    @Override
    public void setSize(float _priority, float _scale) {
        // Equal dimensions return early, leaving both the component and the delegate untouched.
        if(this.width == _priority && this.height == _scale) {
            return;
        }
        // Update size.
        super.setSize(_priority, _scale);
        // Update delegate size.
        this.delegate.setPosition(_priority, _scale);
    }

    @Override
    public void doRender(boolean disabled, float layer) {
        // Rendering is delegated to the current style's sprite.
        this.delegate.doRender(disabled, layer);
    }

}
