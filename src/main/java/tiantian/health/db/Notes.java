/*
 * Holds one row of the notes table: _id, time text and info text.
 */
package tiantian.health.db;

public class Notes{

    public Notes(){}

    public Notes(String time, String info){
        this.info = info;
        this.time = time;
    }
    public int _id;
    public String info;
    public String time;
    
}
