/*
 * Plain bean for a reply or comment record: twelve independent fields with setters and getters and
 * no other logic. Unlike the item models, it neither extends InteractionBase nor implements
 * Serializable, and no field here aliases another.
 */
package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 回复、评论等记录的基础数据模型.
 */
public class InteractionRecord {

    /**
     * String fields start null and nothing here fills defaults, so the getter for a field that was
     * never set returns null.
     */
    private String code;//标识符
    private String url;//实例的链接
    private String name;//名字
    private String description;//描述
    private String status;//状态
    private String remark;//标注
    private String level;//等级
    private String type;//类型
    private String owner;//拥有者
    /**
     * Both flags start false, so a record reads as disabled and hidden until setEnabled or
     * setVisible is called with true.
     */
    private boolean enabled;//使能
    private boolean visible;//可见
    /**
     * Free slot whose meaning this class does not fix; it holds whatever the writer puts there.
     */
    private String extra;//预留位

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getExtra() {
        return extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCode() {
        return code;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLevel() {
        return level;
    }

    public String getRemark() {
        return remark;
    }

    public String getOwner() {
        return owner;
    }
}
