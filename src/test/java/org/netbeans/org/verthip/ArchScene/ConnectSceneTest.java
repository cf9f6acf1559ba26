package org.netbeans.org.verthip.ArchScene;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Project;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ConnectSceneTest {

    private ConnectScene scene;
    private ArchCont top;

    private ConnectScene newScene() {
        top = new ArchCont();
        top.setTheProject(new Project());
        scene = new ConnectScene(top);
        show(scene);
        return scene;
    }

    private ArchNode insertNode() {
        scene.actionPerformed(new ActionEvent(scene, 0, "1"));
        return (ArchNode) top.getListOfChildren().get(top.getListOfChildren().size() - 1);
    }

    @Test
    public void dragFromTypedSourceToUntypedSinkMakesALink() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode();
            ArchNode b = insertNode();
            scene.findWidget(b).setPreferredLocation(new java.awt.Point(400, 100));
            scene.validate();
            Terminal source = scene.getNodePins(a).stream().filter(Terminal::isSource).findFirst().get();
            Terminal sink = scene.getNodePins(b).stream().filter(Terminal::isSink).findFirst().get();
            source.setDataType(new BasicType(8, 0));
            drag(scene.findWidget(source), centre(scene.findWidget(sink)));
            assertEquals(1, top.getListoflinks().size());
            assertEquals(new BasicType(8, 0), sink.getDataType());
        });
    }
}
