/*
 * Describes a named group of uploaded files by id, name and code, along with the list of links to
 * its files.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

public class UploadGrupoDTO extends ModeloDTO {

    private static final long serialVersionUID = 3608707731839696733L;

    private String codigo;

    /**
     * The JPA Transient mark keeps this list out of persistence mapping. It starts as an empty
     * list, so getArquivos is non-null on new instances, though setArquivos may replace it with
     * null.
     */
    @Transient
    private List<UploadUploadGrupoDTO> arquivos = new ArrayList<>();

    public UploadGrupoDTO(){

    }

    public UploadGrupoDTO(Long id, String nome, String codigo){
        super(id, nome);
        setCodigo(codigo);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public List<UploadUploadGrupoDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<UploadUploadGrupoDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
