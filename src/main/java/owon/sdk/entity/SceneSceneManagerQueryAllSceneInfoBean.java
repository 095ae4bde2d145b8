/*
 * Holds a list of scenes as four arrays: scene ids, group ids, scene names and item counts. The
 * arrays are stored and returned as given, and nothing checks that their lengths agree.
 */
package owon.sdk.entity;

public class SceneSceneManagerQueryAllSceneInfoBean extends BaseBean {

    private int[] sceneID;
    private int[] groupID;
    private String[] sceneName;
    private int[] numOfItem;


    public int[] getGroupID() {
        return groupID;
    }

    public int[] getNumOfItem() {
        return numOfItem;
    }

    public int[] getSceneID() {
        return sceneID;
    }

    public String[] getSceneName() {
        return sceneName;
    }

    public void setGroupID(int[] groupID) {
        this.groupID = groupID;
    }

    public void setNumOfItem(int[] numOfItem) {
        this.numOfItem = numOfItem;
    }

    public void setSceneID(int[] sceneID) {
        this.sceneID = sceneID;
    }

    public void setSceneName(String[] sceneName) {
        this.sceneName = sceneName;
    }
}
