package listener;

/**
 * Told by the scene adapters which scene button of which group was pressed, and whether it was a scene button.
 */
public interface ButtonClickListener {

    void OnBtnClick(int groupIndex, String groupName, int sceneId, String sceneName, boolean isSceneBtn,
                    int sceneItemNum);
}
