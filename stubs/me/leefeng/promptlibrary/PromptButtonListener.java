// Stand-in for PromptDialog (me.leefeng.promptlibrary), which Maven Central does not serve: hears a button of the dialog.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
