// Stand-in for PromptDialog (me.leefeng.promptlibrary), which Maven Central does not serve: a dialog button, its text and listener.
package me.leefeng.promptlibrary;

public class PromptButton {
    final String text;
    final PromptButtonListener listener;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
