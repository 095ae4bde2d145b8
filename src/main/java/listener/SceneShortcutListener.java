package listener;

import owon.sdk.entity.SceneShortCutListItemBean;

/**
 * Told by the scene shortcut list to bind or unbind a scene to a shortcut slot.
 */
public interface SceneShortcutListener {

    void onBind(SceneShortCutListItemBean item);

    void onUnbind(SceneShortCutListItemBean item);
}
