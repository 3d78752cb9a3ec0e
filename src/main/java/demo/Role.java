/*
 * Data holder for one game character's zone, identity, level, profession, power and creation time.
 */
package demo;

public class Role {
	
	public String zoneId;
	public String id;
	public String name;
	public String level;
	public String vipLevel;
	public String professionId;
	public String professionName;
	public String zoneName;
	public Long power;
	public String createTime;
}
