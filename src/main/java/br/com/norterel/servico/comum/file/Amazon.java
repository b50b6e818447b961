/*
 * Implements the file store on S3. save uploads the content and then reads the same object back to
 * fill name, original name, size, base64, URL and stream. retrieve does only that read-back, and
 * delete removes the object. Each key is formed the same way in all three operations, from the
 * original name's extension and the stored name. One client is held per instance and built on
 * first use.
 */
package br.com.norterel.servico.comum.file;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.sistema.Upload;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Stores files in an S3 bucket in SA_EAST_1, or at the s3.endpoint address when set. Each key is
 * the image or file directory followed by the saved name.
 */
public class Amazon extends File{

	private static final long serialVersionUID = 8345360400880347515L;

    enum Tipo {
        UPLOAD,
        DOWNLOAD
    }

    /**
     * Read when the instance is constructed; a missing bucket.key property makes toString throw a
     * NullPointerException.
     */
    private String bucket = super.getProperties().get("bucket.key").toString();

    private AmazonS3 amazonS3;

    @Override
    public File save(Arquivo arquivo, String filename){
        // The original name is required because it picks both the key's directory and the content
        // type.
        if(Objects.isNull(arquivo.getNomeOriginal()) || arquivo.getNomeOriginal().equals(""))
        	throw new AplicacaoException("Nome original do arquivo não foi informado.");
        
        this.amazonS3(Tipo.UPLOAD);
        // The object is uploaded with a public-read ACL.
        this.amazonS3.putObject(this.newPutObjectRequest(arquivo, filename).withCannedAcl(CannedAccessControlList.PublicRead));
        // The read-back fills the fields; if it fails, path stays null and the exception below is
        // thrown.
        this.amazonS3Objeto(filename, arquivo.getNomeOriginal());
        if (Objects.isNull(this.getPath()))
            throw new AplicacaoException("Não foi possível obter o arquivo.");
        return this;
    }
    
    @Override
    public File retrieve(Upload upload){
        // Incomplete uploads give null here, while delete throws for the same input.
        if(Objects.isNull(upload) || Objects.isNull(upload.getNome()) || Objects.isNull(upload.getNomeOriginal()))
        	return null;
        
        this.amazonS3(Tipo.DOWNLOAD);
        this.amazonS3Objeto(upload.getNome(), upload.getNomeOriginal());
        return this;
    }

    @Override
    public void delete(Upload upload){
        if(Objects.isNull(upload) || Objects.isNull(upload.getNome()) || Objects.isNull(upload.getNomeOriginal()))
        	throw new AplicacaoException("Nome original do arquivo não foi informado.");
        
        // Asks for upload credentials, which only take effect if no client was built yet on this
        // instance.
        this.amazonS3(Tipo.UPLOAD);
        this.amazonS3.deleteObject(this.bucket, directory(upload.getNomeOriginal()).concat(upload.getNome()));
    }

    /**
     * The client is built only on the first call. The Tipo of that call picks the credentials for
     * every later request on this instance. With s3.endpoint set, it talks path-style, with plain
     * (not aws-chunked) uploads, to that address instead of SA_EAST_1.
     */
    private void amazonS3(Tipo tipo) throws AmazonServiceException {
        if(Objects.isNull(this.amazonS3))
            this.amazonS3 = (Objects.isNull(super.getProperties().getProperty("s3.endpoint")) ? AmazonS3ClientBuilder.standard().withRegion(Regions.SA_EAST_1)
                    : AmazonS3ClientBuilder.standard().withPathStyleAccessEnabled(true).withChunkedEncodingDisabled(true).withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(super.getProperties().getProperty("s3.endpoint"), Regions.SA_EAST_1.getName())))
                    .withCredentials(new AWSStaticCredentialsProvider(this.basicAWSCredentials(tipo)))
                    .build();
    }

    private BasicAWSCredentials basicAWSCredentials(Tipo tipo){
        // Selects the properties access.key.upload and secret.key.upload, or the .key.download
        // pair.
        String name = tipo == Tipo.UPLOAD ? ".key.upload" : ".key.download";
        return new BasicAWSCredentials(super.getProperties().getProperty("access".concat(name.trim())), super.getProperties().getProperty("secret".concat(name.trim())));
    }

    private PutObjectRequest newPutObjectRequest(Arquivo arquivo, String name){
        // Content is taken from the stream first, then the byte array, then the base64 text's own
        // bytes. In that last case the text is stored as is, not decoded.
        InputStream inputStream = Objects.nonNull(arquivo.getInputStream()) ? arquivo.getInputStream()
                : Objects.nonNull(arquivo.getByteArray()) ? new ByteArrayInputStream(arquivo.getByteArray())
                : new ByteArrayInputStream(arquivo.getBase64().getBytes());

        ObjectMetadata metadata = new ObjectMetadata();
        // If available() throws, the IOException is swallowed and the metadata keeps no length and
        // no type.
        try{
            // For both byte-array streams, available() equals the full content length.
            metadata.setContentLength(inputStream.available());

            // For example, foto.png gets image/png and nota.pdf gets application/pdf.
            if(super.isImage(arquivo.getNomeOriginal()))
                metadata.setContentType("image/".concat(FilenameUtils.getExtension(arquivo.getNomeOriginal())));
            else
                metadata.setContentType("application/".concat(FilenameUtils.getExtension(arquivo.getNomeOriginal())));
        } catch (IOException ignored) { }

        return new PutObjectRequest(this.bucket, super.directory(arquivo.getNomeOriginal()).concat(name), inputStream, metadata);
    }

    private S3Object newS3Object(String key){
        return this.amazonS3.getObject(this.bucket, key);
    }

    private void amazonS3Objeto(String nome, String nomeOriginal){
        // Same key as in save: the directory chosen for the original name, then the stored name.
        try (S3Object s3 = this.newS3Object(super.directory(nomeOriginal).concat(nome));
             S3ObjectInputStream s3ObjectInputStream = s3.getObjectContent()) {
            byte[] data = IOUtils.toByteArray(s3ObjectInputStream);

            // getInstanceLength is the object's whole size as reported in its metadata.
            Long size = s3.getObjectMetadata().getInstanceLength();

            s3ObjectInputStream.close();
            s3.close();

            this.setName(nome);
            this.setNameDefault(nomeOriginal);
            this.setSize(size);

            if(Objects.nonNull(data)) {
                // An object stored as a data URI text comes back as it is; raw bytes come back as a
                // base64 data URI of the object's content type, as the disk store gives them.
                String texto = new String(data, StandardCharsets.UTF_8);
            	super.setBase64(texto.startsWith("data:") ? texto : "data:".concat(s3.getObjectMetadata().getContentType()).concat(";base64,").concat(Base64.encodeBase64String(data)));
                // Path and full path both receive the object's request URL.
                super.setPath(s3ObjectInputStream.getHttpRequest().getURI().toString());
                super.setFullPath(s3ObjectInputStream.getHttpRequest().getURI().toString());
                // The stream is filled with the decoded bytes, not the data URI text.
                super.setInputStream(new ByteArrayInputStream(this.getBytes(data)));
            }
        } catch (Exception ignore) {
            // A missing or unreadable object leaves the fields unset: retrieve hands back this
            // empty instance, and save reports the failure.
        }
    }

    /**
     * Decodes the part after the first base64, marker. For example, data:image/png;base64,AAAA
     * yields the bytes of AAAA. Text with no marker is returned as the raw data.
     */
    private byte[] getBytes(byte[] data){
    	byte[] bytes;
        if(this.getBase64().contains("base64,")) {
            List<String> dados = Arrays.asList(getBase64().split("base64,"));
            bytes = Base64.decodeBase64(dados.get(1));
        }else
        	bytes = data;
        return bytes;
    }
	
}
