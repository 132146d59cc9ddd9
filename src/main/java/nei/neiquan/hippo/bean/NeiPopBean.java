package nei.neiquan.hippo.bean;

/**
 * Function:我的邻里圈中的一条，与邻里圈列表同一接口，字段同 NeiPalyInfo。
 */
public class NeiPopBean extends NeiPalyInfo {


}
