/*
 * Keeps files on the local disk and fills this object's fields after each operation, so the caller
 * reads the result from the object. save writes through the superclass's escreveArquivo and
 * records name, path and size. retrieve reads the file at the upload's caminho back as base64 and
 * a stream, and delete removes that file.
 */
package br.com.norterel.servico.comum.file;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.sistema.Upload;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class Local extends File {
    private static final long serialVersionUID = 5352277420213423403L;

    @Override
    public File save(final Arquivo arquivo, final String filename) {
        // A null result from the write becomes AplicacaoException, so Gerenciador never records an
        // Upload row for an unwritten file.
        final java.io.File newFile = super.escreveArquivo(arquivo, filename);
        if (Objects.isNull(newFile))
            throw new AplicacaoException("Não foi possível gravar o arquivo.");
        setName(filename);
        setNameDefault(arquivo.getNomeOriginal());
        setPath(newFile.getPath());
        setFullPath(newFile.getPath());
        setSize(newFile.length());
        // Local saves carry no base64; the content is exposed through the stream opened below.
        setBase64(null);
        // If the file cannot be reopened, the stream stays unset and save still returns normally.
        try {
            setInputStream(new FileInputStream(newFile.getPath()));
        } catch (FileNotFoundException ignored) { }
        return this;
    }

    @Override
    public File retrieve(Upload upload) {
        if (Objects.isNull(upload))
            return null;
        try {
            java.io.File newFile = new java.io.File(upload.getCaminho());
            if (Objects.nonNull(newFile)) {
                // Images and other files are encoded by separate Base64Util methods, chosen by
                // isImage on the file name.
                setBase64(isImage(newFile.getName()) ? Base64Util.encodeImageToBase64Binary(newFile.getPath()) : Base64Util.encodeApplicationToBase64Binary(newFile.getPath()));
                setNameDefault(newFile.getName());

                // The full path becomes an absolute file URI for ../temp/, then the subfolder that
                // directory gives for the name, then the name itself, resolved against the working
                // directory.
                final Path fullPath = Paths.get("../temp/", directory(newFile.getName()));
                final URI uri = Paths.get(fullPath.toFile().getPath(), newFile.getName()).toUri();

                setFullPath(uri.toString());
                setInputStream(new FileInputStream(newFile.getPath()));
            }
        } catch (Exception e) {
            // A missing path or file leaves the fields unset; the callers read them from this
            // instance, as they do from Amazon's.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void delete(Upload upload) {
        // Removes only the file at caminho; Gerenciador.delete has already flipped the database
        // statuses before calling this.
        java.io.File file = new java.io.File(upload.getCaminho());
        file.delete();
    }
}
