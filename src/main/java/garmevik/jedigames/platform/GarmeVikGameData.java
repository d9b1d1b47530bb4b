/*
 * Plain holder for a game character's id, name and level.
 */
package garmevik.jedigames.platform;

/**
 * 游戏角色数据
 */

public class GarmeVikGameData {
    public String role_id;
    public String role_name;
    public int role_level;
}
