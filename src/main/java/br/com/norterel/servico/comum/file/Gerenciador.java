/*
 * Stores uploaded files for domain entities and keeps their database records in step. Each write
 * first builds a storage object through newInstance, which picks Local when the db.type property
 * is "1" and Amazon otherwise. That object validates and writes the bytes, then inserirNoBanco
 * creates or updates the Upload row and its UploadInfo, and for new rows also the EntidadeUpload
 * link and an UploadCtrl row. Reads look the Upload up through UploadRepositorio and ask a fresh
 * storage object for the content, packing it into an Arquivo. Grouped files go through saveGrupo
 * and retrieveGrupo, which map UploadGrupo members to UploadUploadGrupo join rows.
 */
package br.com.norterel.servico.comum.file;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.dto.DfDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoDTO;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.sistema.EntidadeUpload;
import br.com.norterel.modelo.erp.sistema.Upload;
import br.com.norterel.modelo.erp.sistema.UploadCtrl;
import br.com.norterel.modelo.erp.sistema.UploadGrupo;
import br.com.norterel.modelo.erp.sistema.UploadInfo;
import br.com.norterel.modelo.erp.sistema.UploadUploadGrupo;
import br.com.norterel.modelo.erp.sistema.dto.UploadUploadGrupoDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.ResolucaoTipoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoArmazenamentoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoUploadEnum;
import br.com.norterel.modelo.erp.sistema.reduzido.UploadGrupoR;
import br.com.norterel.repositorio.erp.sistema.UploadCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.UploadRepositorio;
import br.com.norterel.servico.erp.sistema.UploadGrupoServico;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Realiza operações referentes ao Upload
 */
@Component
public class Gerenciador {

    /**
     * Shared storage object that both save methods overwrite with a new instance. newInstance,
     * getAmbiente and inserirNoBanco read the db.type property through it, so whatever instance it
     * holds must give access to the properties.
     */
    @Autowired
    private File fileObj;

    @Autowired
    protected UploadRepositorio uploadRepositorio;
    @Autowired
    protected UploadCtrlRepositorio uploadCtrlRepositorio;
    @Autowired
    private UploadGrupoServico uploadGrupoServico;

    /**
     * Returns the persisted Upload. Extension validation runs before any name is chosen, and
     * FilenameUtils.getName cuts the chosen name to its last path segment before writing, so
     * "a/b/c.xml" is written as "c.xml". inserirNoBanco matches existing rows against the original
     * name, not the generated one.
     */
    @Transactional
    public Upload save(final Arquivo arquivo, final EntidadeBase entidade) {
        fileObj = newInstance();
        fileObj.validarExtensao(arquivo.getNomeOriginal());
        // Name order is nome, then entity UUID plus "-" and nomeOriginal (as Servico names its
        // uploads, so same-named files of two entities stay apart), then entity UUID plus "-" and
        // a day, month, year, hour, minute and milliseconds stamp with no seconds. The generated
        // form is used only when an extension is present.
        final String fileName = Objects.nonNull(arquivo.getNome()) ? arquivo.getNome() :
                Objects.nonNull(arquivo.getNomeOriginal()) ? entidade.getUuid().concat("-")
                        .concat(FilenameUtils.getName(arquivo.getNomeOriginal())) :
                        Objects.nonNull(arquivo.getExtensao()) ? entidade.getUuid().concat("-")
                                .concat(LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmSSS"))) : null;
        // Only reached when nome, nomeOriginal and extensao are all null.
        if (Objects.isNull(fileName))
            throw new ValidacaoException("Arquivo sem Extensão xml!");
        final File file = fileObj.save(arquivo, FilenameUtils.getName(fileName));
        return inserirNoBanco(file, entidade, arquivo.getNomeOriginal(), arquivo);
    }

    @Transactional
    public void saveGrupo(final UploadGrupo uploadGrupo, final EntidadeBase entidade) {
        // The members are copied and then cleared from the group, so uploadGrupoServico.inserir
        // stores the group alone; each member is then handled against the saved group.
        final List<UploadUploadGrupoDTO> arquivos = new ArrayList<>(uploadGrupo.getArquivos());
        uploadGrupo.getArquivos().clear();
        UploadGrupo uploadGrupoEntidade = uploadGrupo;
        // A group that already has an id is reused as given and is not saved again.
        if (Objects.isNull(uploadGrupo.getId()))
            uploadGrupoEntidade = (UploadGrupo) uploadGrupoServico.inserir(uploadGrupo, entidade);

        final UploadGrupo finalUploadGrupoEntidade = uploadGrupoEntidade;
        arquivos.forEach(arquivo -> {
            // New content (base64 present) that is not marked deleted is stored as a fresh upload
            // and linked to the group. A member marked deleted with a known uploadId is
            // soft-deleted. Any other member, such as one with no base64 that is not marked
            // deleted, is left untouched.
            if (Objects.nonNull(arquivo.getArquivo().getBase64()) && !arquivo.getArquivo().getArquivoDeletado()) {
                final Upload upload = save(arquivo.getArquivo(), entidade);
                final UploadUploadGrupo uploadUploadGrupo = new UploadUploadGrupo();
                uploadUploadGrupo.setUpload(upload);
                uploadUploadGrupo.setAtivo(arquivo.getAtivo());
                // The member's join id is carried over as is, and is null for a new member.
                uploadUploadGrupo.setId(arquivo.getId());
                // The join row refers to the group through a reduced UploadGrupoR that holds only
                // id, codigo and nome.
                uploadUploadGrupo.setUploadGrupo(new UploadGrupoR(finalUploadGrupoEntidade.getId(),
                        finalUploadGrupoEntidade.getCodigo(), finalUploadGrupoEntidade.getNome()));
                upload.getUploadUploadGrupo().add(uploadUploadGrupo);
                // This second write, after the insert or update done inside save, stores the new
                // join row together with the upload.
                uploadRepositorio.atualizar(upload);
            } else if (arquivo.getArquivo().getArquivoDeletado() && Objects.nonNull(arquivo.getArquivo().getUploadId())) {
                delete(arquivo.getArquivo().getUploadId(), entidade);
            }
        });
    }

    /**
     * Unlike the two-argument save, this writes under nomeASalvar exactly as given, with no
     * fallback naming or path trimming, and returns the storage object instead of the Upload row.
     */
    @Transactional
    public File save(final Arquivo arquivo, final String nomeASalvar, final EntidadeBase entidade) {
        fileObj = newInstance();
        fileObj.validarExtensao(arquivo.getNomeOriginal());
        final File file = fileObj.save(arquivo, nomeASalvar);
        inserirNoBanco(file, entidade, arquivo.getNomeOriginal(), arquivo);
        return file;
    }

    /**
     * Uses the same db.type test as newInstance: "1" means FILE_SYSTEM and any other value means
     * AMAZON.
     */
    public TipoArmazenamentoEnum getAmbiente() {
        return fileObj.getProperties().getProperty("db.type").equals("1") ? TipoArmazenamentoEnum.FILE_SYSTEM : TipoArmazenamentoEnum.AMAZON;
    }

    /**
     * Existing rows are looked up by entity id and original name. When some match, the one whose
     * id equals arquivo's uploadId is updated, falling back to a new Upload if none has that id.
     * Without an uploadId, the first match is overwritten.
     */
    private Upload inserirNoBanco(final File file, final EntidadeBase entidade, final String nomeOriginal, final Arquivo arquivo) {
        Upload upload = new Upload();
        EntidadeUpload entidadeUpload = new EntidadeUpload();
        // The entity id is read through its string form, so any numeric id type works; a
        // non-numeric one makes parseLong throw NumberFormatException.
        long entidadeId = Long.parseLong(entidade.getId().toString());

        List<Upload> uploadsDb = uploadRepositorio.buscarPorEntidadeId(entidadeId, nomeOriginal);
        if (Objects.nonNull(uploadsDb) && uploadsDb.size() > 0) {
            if (Objects.nonNull(arquivo.getUploadId())) {
                upload = uploadsDb.stream().filter(p -> p.getId().equals(arquivo.getUploadId())).findFirst().orElse(upload);
            } else {
                upload = uploadsDb.stream().findFirst().get();
            }
        }

        Integer tipoUpload = TipoUploadEnum.fromInstance(entidade);

        upload.setTamanho(String.valueOf(file.getSize()));
        upload.setExtensao(FilenameUtils.getExtension(nomeOriginal));
        // Same db.type test as newInstance, so the recorded storage kind matches the object that
        // wrote the file.
        upload.setArmazenamentoTipo(fileObj.getProperties().getProperty("db.type").equals("1") ? TipoArmazenamentoEnum.FILE_SYSTEM.getValue() : TipoArmazenamentoEnum.AMAZON.getValue());
        upload.setCaminho(file.getPath());
        upload.setNome(file.getName());
        // Local.save sets nameDefault from the uploaded original name, so nome holds the stored
        // name and nomeOriginal the uploaded one.
        upload.setNomeOriginal(file.getNameDefault());
        upload.setTipo(tipoUpload);

        // Só cria a nova instância se ainda não existir
        UploadInfo uploadInfo = upload.getUploadInfo();
        if (Objects.isNull(uploadInfo)) {
            uploadInfo = new UploadInfo();
        }
        uploadInfo.setUpload(upload);
        // The resolution type is set to _16x16 on every save, whatever the file.
        uploadInfo.setResolucaoTipo(ResolucaoTipoEnum._16x16.getValue());

        upload.setUploadInfo(uploadInfo);

        // A positive id means a row was found above and only needs updating. Otherwise the row is
        // new and gets its entity link, which records the entity's UUID, simple class name, id and
        // type.
        if (Objects.nonNull(upload.getId()) && upload.getId() > 0) {
            uploadRepositorio.atualizar(upload);
        } else {
            entidadeUpload.setEntidadeUUID(entidade.getUuid());
            entidadeUpload.setNome(entidade.getClass().getSimpleName());
            entidadeUpload.setEntidadeId(entidadeId);
            entidadeUpload.setUpload(upload);
            entidadeUpload.setUploadTipo(tipoUpload);
            entidadeUpload.setEntidadeTipo(EntidadeEnum.fromInstance(entidade));
            upload.setEntidadeUpload(entidadeUpload);
            // The upload is inserted before the UploadCtrl row that refers to it; the control row
            // starts with status 0 and the current installation id.
            uploadRepositorio.inserir(upload);
            final UploadCtrl uploadCtrl = new UploadCtrl();
            uploadCtrl.setEntidade(upload);
            uploadCtrl.setStatus(0L);
            uploadCtrl.setInstalacaoId(uploadCtrlRepositorio.retornaInstalacao());
            uploadCtrlRepositorio.inserir(uploadCtrl);
        }

        return upload;
    }

    /**
     * The upload must have this id and belong to the given entity's type; when nothing matches,
     * retrieve(Upload) returns null.
     */
    public Arquivo retrieve(final Long id, final EntidadeBase entidade) {
        final Upload upload = uploadRepositorio.buscarPorUploadIdEhEntidade(id, EntidadeEnum.fromInstance(entidade));
        return retrieve(upload);
    }

    /**
     * Looks the upload up by this entity's id and type, with no original name.
     */
    public Arquivo retrieve(final EntidadeBase entidade) {
        final Long id = Long.parseLong(entidade.getId().toString());
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(id, null, EntidadeEnum.fromInstance(entidade));
        return retrieve(upload);
    }

    public List<Arquivo> list(final EntidadeBase entidade) {
        final Long id = Long.parseLong(entidade.getId().toString());
        final List<Upload> uploads = uploadRepositorio.buscarPorEntidadeId(id);
        // The query is given only the id, so this type filter leaves out uploads of other entity
        // kinds that share the same numeric id.
        return uploads.stream().filter(u -> u.getEntidadeUpload().getEntidadeTipo().equals(EntidadeEnum.fromInstance(entidade))).map(this::retrieve).collect(Collectors.toList());
    }

    /**
     * Rebuilds the entity's groups from the join rows of its uploads. Groups are merged by id and
     * files by uploadId within a group, so two uploads both linked to group 5 give one UploadGrupo
     * with two members, and an upload linked twice to that group is added once.
     */
    public List<UploadGrupo> retrieveGrupo(final EntidadeBase entidade) {
        final Long id = Long.parseLong(entidade.getId().toString());
        final List<UploadGrupo> resultado = new ArrayList<>();
        final List<Upload> uploads = uploadRepositorio.buscarGrupoPorEntidadeIdETipoUpload(id, EntidadeEnum.fromInstance(entidade));
        uploads.forEach(upload -> upload.getUploadUploadGrupo().forEach(p -> {
            UploadGrupo uploadGrupo = resultado.stream().filter(p2 -> p2.getId().equals(p.getUploadGrupo().getId())).findFirst().orElse(null);
            if (Objects.isNull(uploadGrupo)) {
                uploadGrupo = new UploadGrupo(p.getUploadGrupo().getId(), p.getUploadGrupo().getCodigo(), p.getUploadGrupo().getNome());
                resultado.add(uploadGrupo);
            }
            // Content is fetched before the duplicate check, so a repeated link still costs one
            // storage read.
            final Arquivo arquivo = retrieve(p.getUpload());
            if (uploadGrupo.getArquivos().stream().noneMatch(arq -> arq.getArquivo().getUploadId().equals(arquivo.getUploadId()))) {
                final UploadUploadGrupoDTO uploadUploadGrupo = new UploadUploadGrupoDTO();
                uploadUploadGrupo.setArquivo(arquivo);
                uploadUploadGrupo.setAtivo(p.getAtivo());
                uploadUploadGrupo.setId(p.getId());
                uploadGrupo.getArquivos().add(uploadUploadGrupo);
            }
        }));
        return resultado;
    }

    /**
     * A throwaway Usuario only supplies the entity type; the lookup uses the DTO's id.
     */
    public Arquivo retrieve(final UsuarioDTO usuario) {
        final Long id = Long.parseLong(usuario.getId().toString());
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(id, null, EntidadeEnum.fromInstance(new Usuario()));
        return retrieve(upload);
    }

    /**
     * Matches by id and by the certificate's nome as the original name. Unlike retrieve(Upload),
     * the Arquivo holds the stored caminho and the content stream instead of the upload id and
     * full path.
     */
    public Arquivo retrieve(final CertificadoDigital certificadoDigital) {
        final Long id = Long.parseLong(certificadoDigital.getId().toString());
        final String nomeOriginal = certificadoDigital.getNome();
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(id, nomeOriginal, EntidadeEnum.fromInstance(new CertificadoDigital()));
        if (Objects.nonNull(upload)) {
            final File file = newInstance().retrieve(upload);
            return new Arquivo(file.getBase64(), upload.getNomeOriginal(), upload.getCaminho(), upload.getExtensao(), upload.getArmazenamentoTipo(), file.getInputStream());
        }
        return null;
    }

    /**
     * Common read path: a fresh storage object chosen by db.type supplies the content, and the
     * Arquivo carries the upload id and that object's full path; a null upload gives null.
     */
    public Arquivo retrieve(final Upload upload) {
        if (Objects.nonNull(upload)) {
            final File file = newInstance().retrieve(upload);
            return new Arquivo(upload.getId(), file.getBase64(), upload.getNomeOriginal(), upload.getNome(), file.getFullPath(), upload.getExtensao(), upload.getArmazenamentoTipo());
        }
        return null;
    }

    /**
     * Same shape as the certificate lookup, keyed by the Df DTO's id and nome.
     */
    public Arquivo retrieve(final DfDTO df) {
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(df.getId(), df.getNome(), EntidadeEnum.fromInstance(new Df()));
        if (Objects.nonNull(upload)) {
            final File file = newInstance().retrieve(upload);
            return new Arquivo(file.getBase64(), upload.getNomeOriginal(), upload.getCaminho(), upload.getExtensao(), upload.getArmazenamentoTipo(), file.getInputStream());
        }
        return null;
    }

    /**
     * Keyed by id alone under the Exportacao type.
     */
    public Arquivo retrieve(final ExportacaoDTO exportacao) {
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(exportacao.getId(), null, EntidadeEnum.fromInstance(new Exportacao()));
        if (Objects.nonNull(upload)) {
            final File file = newInstance().retrieve(upload);
            return new Arquivo(file.getBase64(), upload.getNomeOriginal(), upload.getCaminho(), upload.getExtensao(), upload.getArmazenamentoTipo(), file.getInputStream());
        }
        return null;
    }

    /**
     * Passes the ids and names as two parallel lists in the order of entidades, and returns the
     * strings the repository reports for the entity's type.
     */
    public List<String> arquivosExistem(final List<ModeloDTO> entidades, final EntidadeBase entidade) {
        return uploadRepositorio.listarPorEntidadeIdOrEntidadeUuidETipoUpload(entidades.stream().map(ModeloDTO::getId).collect(Collectors.toList()),
                entidades.stream().map(ModeloDTO::getNome).collect(Collectors.toList()), EntidadeEnum.fromInstance(entidade));
    }

    /**
     * When no upload is found, delete(Upload) does nothing.
     */
    public void delete(final EntidadeBase entidade) {
        final Long id = Long.parseLong(entidade.getId().toString());
        final Upload upload = uploadRepositorio.buscarPorEntidadeIdOrEntidadeUuidETipoUpload(id, null, EntidadeEnum.fromInstance(entidade));
        delete(upload);
    }

    /**
     * Soft delete: each status is XORed with 1, flipping its lowest bit, so 1 becomes 0 and 0
     * becomes 1. The three rows are flipped and saved together before the storage object removes
     * the stored file.
     */
    public void delete(final Upload upload) {
        if (Objects.nonNull(upload)) {
            upload.setStatus(upload.getStatus() ^ 1L);
            upload.getUploadInfo().setStatus(upload.getUploadInfo().getStatus() ^ 1L);
            upload.getEntidadeUpload().setStatus(upload.getEntidadeUpload().getStatus() ^ 1L);
            uploadRepositorio.atualizar(upload);
            newInstance().delete(upload);
        }
    }

    /**
     * A null uploadId does nothing; otherwise the upload is found only if it also belongs to the
     * entity's type.
     */
    public void delete(final Long uploadId, final EntidadeBase entidade) {
        if (Objects.nonNull(uploadId)) {
            final Upload upload = uploadRepositorio.buscarPorUploadIdEhEntidade(uploadId, EntidadeEnum.fromInstance(entidade));
            delete(upload);
        }
    }

    /**
     * Reads db.type through the current fileObj: "1" gives Local and any other value gives Amazon.
     */
    private File newInstance() {
        return fileObj.getProperties().getProperty("db.type").equals("1") ? new Local() : new Amazon();
    }

    private void setDimensions(final UploadInfo uploadInfo, final java.io.File file, final FileInputStream fileInputStream) {
        try {
            FileInputStream fis = Objects.isNull(fileInputStream) ? new FileInputStream(file) : fileInputStream;
            BufferedImage bimg = ImageIO.read(fis);

            int width = bimg.getWidth();
            int height = bimg.getHeight();

            uploadInfo.setLargura(width);
            uploadInfo.setAltura(height);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
