package listener;

/**
 * Told when Back is pressed while a view holds the keyboard.
 */
public interface OnBackPressListener {
    void onBackPress(int keyCode);
}
