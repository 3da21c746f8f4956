/*
 * Uploads the same UTF-8 bytes through QiNiuFileServiceImpl from a File, an InputStream and a
 * multipart file. Each upload is expected to land under the web root in today's yyyy/MM/dd folder
 * and at the remote URL, under a 40-character id. A mock request bound to the thread before each
 * test gives the service a servlet context rooted in a temporary folder, and unbind clears it
 * afterwards.
 */
package com.lorvira.base.service;

import static org.junit.Assert.*;

import com.lorvira.base.service.impl.QiNiuFileServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/** Runs against the Qiniu stand-in that .ci/run starts (stubs/qiniu/start.sh). */
public class QiNiuFileServiceTest {
    static final String QINIU_URL = "http://127.0.0.1:9180";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File webroot;
    QiNiuFileServiceImpl service = new QiNiuFileServiceImpl();
    byte[] bytes = "七牛文件".getBytes(StandardCharsets.UTF_8);
    String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        webroot = folder.newFolder("web\\root"); // "\\" as in a Windows path
        // The context's base path is the temporary web root, which stored() expects ${WEBROOT} in
        // file_url to resolve to.
        MockServletContext servletContext = new MockServletContext("file:" + webroot.getAbsolutePath());
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(servletContext)));
        service.setA_key("test-access-key");
        service.setS_key("test-secret-key");
        service.setBucketname("test-bucket");
        service.setUse_qiniu(true);
        service.setFile_url("${WEBROOT}/files");
        service.setQiniu_url(QINIU_URL);
        // The prefix the test expects queryFile to return once use_qiniu is off.
        service.setLocal_url("/files");
    }

    @After
    public void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * Checks one upload in both places and returns its id, so calls can be nested.
     */
    private String stored(String id) throws Exception {
        assertEquals(40, id.length());
        File local = new File(webroot, "files/" + day + "/" + id);
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        try (InputStream in = new URL(QINIU_URL + "/" + id).openStream()) {
            assertArrayEquals(bytes, IOUtils.toByteArray(in));
        }
        return id;
    }

    @Test
    public void uploadsQueriesAndReads() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), bytes);
        stored(service.upLoadFile(file));
        stored(service.upLoadFile(new FileInputStream(file)));
        // A 10240-byte threshold keeps these few bytes in memory, with the temporary folder as its
        // repository.
        DiskFileItem item = new DiskFileItem("file", "text/plain", false, "a.txt", 10240, folder.getRoot());
        try (OutputStream out = item.getOutputStream()) {
            out.write(bytes);
        }
        String id = stored(service.upLoad(new CommonsMultipartFile(item)));

        assertEquals(QINIU_URL + "/" + id, service.queryFile(id));
        // With use_qiniu on, a style argument is appended to the remote URL after a dash.
        assertEquals(QINIU_URL + "/" + id + "-w1", service.queryFile(id, "w1"));
        service.setUse_qiniu(false);
        // With it off, the local prefix, date folder and id are returned, and the style is
        // dropped.
        assertEquals("/files/" + day + "/" + id, service.queryFile(id, "w1"));

        try (InputStream in = service.getLocalOrQiniuStream(id)) {
            assertArrayEquals(bytes, IOUtils.toByteArray(in));
        }
        // delete returning true shows that getLocalFile points at the stored copy; the next read
        // must then come from the remote copy.
        assertTrue(service.getLocalFile(id).delete());
        try (InputStream in = service.getLocalOrQiniuStream(id)) {
            assertArrayEquals(bytes, IOUtils.toByteArray(in));
        }
    }

    @Test(expected = RuntimeException.class)
    public void wrongSecretKeyIsRefused() throws Exception {
        service.setS_key("wrong-secret-key");
        File file = folder.newFile("b.txt");
        Files.write(file.toPath(), bytes);
        service.upLoadFile(file);
    }
}
