/*
 * Plain mutable data holder for one waveform record: id, time and waveform type, with a debug
 * string form.
 */
package net.seldeno.reader.bean;

/**
 * 波形记录数据
 */
public class RecordItem {

    public int id;//唯一编号
    public String time;//时间
    public String wavaType;//波形

    @Override
    public String toString() {
        return "RecordItem{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", wavaType='" + wavaType + '\'' +
                '}';
    }
}
