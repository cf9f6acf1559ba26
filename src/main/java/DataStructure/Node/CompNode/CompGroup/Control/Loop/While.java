package DataStructure.Node.CompNode.CompGroup.Control.Loop;

/**
 * A loop that tests its condition before each pass.
 */
public class While extends Loop implements java.io.Serializable{
}
