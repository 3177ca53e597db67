package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 投票项的数据模型.
 */
public class VoteInfo extends InteractionBase {

    /**
     * label is kept apart from the inherited subject and content.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
