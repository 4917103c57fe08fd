// Stand-in for the ESL server's class (not rebuilt here): the link departments, in memory.
package se.tortevio.plframetransmission;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.core.type.TypeReference;
import org.springframework.stereotype.Service;

import se.tortevio.basesupport.pojo.infrastructure.LinkDepartment;
import se.tortevio.stub.StubData;

@Service
public class LinkDepartmentService {
    private final Map<String, LinkDepartment> departments = new ConcurrentHashMap<>();

    public LinkDepartmentService(StubData data) {
        data.get("linkDepartments", new TypeReference<List<LinkDepartment>>() {}).forEach(this::createDepartment);
    }

    public void createDepartment(LinkDepartment department) {
        departments.put(department.getId(), department);
    }

    public void deleteDepartment(String id) throws RemoteException {
        if (departments.remove(id) == null) {
            throw new RemoteException("Unknown link department: " + id);
        }
    }

    public String getLinkTrxGroupForDepartment(String id) throws RemoteException {
        LinkDepartment department = departments.get(id);
        if (department == null) {
            throw new RemoteException("Unknown link department: " + id);
        }
        return department.getTrxGroup();
    }
}
