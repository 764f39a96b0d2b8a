/*
 * Eight consecutive int constants, 0x10000 to 0x10007.
 */
package unnamed;

public interface WidgetIds {
    int WIDGET_3 = 0x10003;
    int WIDGET_0 = 0x10000;
    int WIDGET_7 = 0x10007;
    int WIDGET_2 = 0x10002;
    int WIDGET_6 = 0x10006;
    int WIDGET_1 = 0x10001;
    int WIDGET_4 = 0x10004;
    int WIDGET_5 = 0x10005;
}
